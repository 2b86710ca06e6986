/*
 * Writes the date picked in the date-of-birth dialog into the form's emailField as day/month/year
 * text.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateOfBirthSetListener  implements DatePickerDialog.OnDateSetListener

{
    final  DateOfBirthClickListener listener ;

    DateOfBirthSetListener (DateOfBirthClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, so 5 March 2001 arrives as month 2 and is written as
        // 5/3/2001.
        listener.fragment.emailField.setText(day+"/"+(month+1)+"/"+year);
    }
}
