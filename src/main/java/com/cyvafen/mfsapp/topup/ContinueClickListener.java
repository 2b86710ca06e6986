/*
 * Continue button handler for top-up step one. Once the phone field validates, it stores the typed
 * number in the fragment's params and msisdn and then starts the fragment's action.
 */
package com.cyvafen.mfsapp.topup;

import android.view.View;

import com.cyvafen.mfsapp.model.Parameters;

class ContinueClickListener implements View.OnClickListener {
    final TopupStep1Fragment2 fragment;
    ContinueClickListener(TopupStep1Fragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.validatePhoneInput()) {
            this.fragment.params.putString(TopupStep2Fragment.MSISDN_KEY, this.fragment.phoneEdit.getText().toString());
            this.fragment.msisdn = this.fragment.phoneEdit.getText().toString();
            // Progress is shown only when lookup is enabled and no contact was picked. That is one
            // of the cases in which onRequestStart asks the server for the name.
            if (Parameters.getDefault().isSubscribersLookupEnabled() && this.fragment.phoneEdit.getContactName() == null) {
                this.fragment.setShowProgress(true);
            } else {
                this.fragment.setShowProgress(false);
            }
            this.fragment.performAction();
        }

    }
}
