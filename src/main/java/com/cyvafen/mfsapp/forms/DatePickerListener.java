/*
 * Writes the date picked in a date dialog into the to-date field of the owner's filter fragment,
 * as day/month/year text.
 */
package com.cyvafen.mfsapp.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    final ToDateClickListener owner;

    DatePickerListener(ToDateClickListener owner) {
        this.owner = owner;
    }

    // when dialog box is closed, below method will be called.
    @Override
    public void onDateSet(DatePicker view, int selectedYear,
                          int selectedMonth, int selectedDay) {

        // DatePicker months are zero-based, so one is added: day 5 with month index 0 gives "5/1/"
        // followed by the year.
        owner.filterFragment.toDateEdit.setText(selectedDay + "/"
                + (selectedMonth + 1) + "/" + selectedYear);
    }
}
