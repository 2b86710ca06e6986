/*
 * Opens a date picker for the date of birth, starting at today's date, and passes the chosen date
 * to a DateOfBirthSetListener. The dialog is kept on the fragment in birthDatePicker.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.app.DatePickerDialog;
import android.view.View;

import com.cyvafen.mfsapp.R;

import java.util.Calendar;

class DateOfBirthClickListener implements View.OnClickListener
{
    final RegisterNewUsersFragment fragment;

    DateOfBirthClickListener(RegisterNewUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0, and DatePickerDialog expects the same,
        // so no adjustment is made.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // set date picker as current date
        fragment.birthDatePicker = new DatePickerDialog(fragment.getActivity(), new DateOfBirthSetListener(this),  year, month, day);
        fragment.birthDatePicker.setTitle(fragment.getActivity().getResources().getString(R.string.register_new_users_date_of_birth_hint));
        fragment.birthDatePicker.show();
    }
}
