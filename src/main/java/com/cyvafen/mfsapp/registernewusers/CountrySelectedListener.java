/*
 * Keeps the registration form's countryValue matched to the country spinner by storing the name of
 * the Country at the selected position. When the selection is cleared, the last stored value stays
 * in place.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.Country;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener
{
    final RegisterNewUsersFragment fragment;

    CountrySelectedListener(RegisterNewUsersFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        Country country = (Country) parent.getItemAtPosition(position);
        fragment.countryValue=country.getName();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
