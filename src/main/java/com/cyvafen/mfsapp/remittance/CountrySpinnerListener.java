/*
 * Receives item-selection callbacks from the country spinner built in RemittancePickupFragment and
 * keeps a reference to that fragment. Both callbacks have empty bodies, so picking a country
 * changes no state.
 */
package com.cyvafen.mfsapp.remittance;

import android.view.View;
import android.widget.AdapterView;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    final RemittancePickupFragment fragment;

    CountrySpinnerListener(RemittancePickupFragment fragment) {
        this.fragment = fragment;
    }

    @ Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @ Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
