/*
 * Alert button handler used when setting up the tariff page fails; a click closes the alert, then
 * navigates back from the tariff screen.
 */
package com.cyvafen.mfsapp.tariff;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TariffFragment fragment;

    RetryClickListener(TariffFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAlert();
        fragment.navigateBack();

    }
}
