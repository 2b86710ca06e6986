/*
 * Handler for the button bound as myPhoneButton: it tops up the number stored in AppPrefs rather
 * than the field's text, and skips field validation.
 */
package com.cyvafen.mfsapp.topup;

import android.view.View;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Parameters;

class MyPhoneClickListener implements View.OnClickListener {
    final TopupStep1Fragment2 fragment;
    MyPhoneClickListener(TopupStep1Fragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clearing the contact name makes onRequestStart ask the server for the name when lookup
        // is enabled, instead of reusing a picked contact.
        this.fragment.phoneEdit.setContactName(null);
        if (Parameters.getDefault().isSubscribersLookupEnabled()) {
            this.fragment.setShowProgress(true);
        } else {
            this.fragment.setShowProgress(false);
        }
        this.fragment.msisdn = AppPrefs.getMsisdn("");
        this.fragment.performAction();
    }
}
