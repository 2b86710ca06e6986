/*
 * Handles the button on the pickup success alert. It first dismisses the alert on the owning
 * result fragment, then navigates that fragment back.
 */
package com.cyvafen.mfsapp.remittance;

class PickupConfirmClickListener implements android.view.View.OnClickListener {
    final RemittancePickupResultFragment fragment;

    PickupConfirmClickListener(RemittancePickupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View v) {
        PickupConfirmClickListener.this.fragment.dismissAlert();
        PickupConfirmClickListener.this.fragment.navigateBack();
    }
}
