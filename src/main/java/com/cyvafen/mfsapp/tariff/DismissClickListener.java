/*
 * Click handler for an alert button on the tariff screen: it closes the alert and then navigates
 * back from the screen.
 */
package com.cyvafen.mfsapp.tariff;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TariffFragment fragment;

    DismissClickListener(TariffFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
        fragment.navigateBack();

    }
}
