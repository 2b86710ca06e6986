/*
 * Button handler for the alert shown after a security question is saved: it closes the alert and
 * goes back one screen.
 */
package com.cyvafen.mfsapp.account;

import android.view.View;

class SecurityQuestionSaveListener implements View.OnClickListener {
    final SecurityQuestionFragment owner;

    SecurityQuestionSaveListener(SecurityQuestionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissAlert();
        owner.navigateBack();
    }
}
