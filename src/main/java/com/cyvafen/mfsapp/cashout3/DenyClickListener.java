/*
 * Handles the deny alert's button: it closes the alert and then leaves the confirmation screen.
 */
package com.cyvafen.mfsapp.cashout3;

import android.view.View;

class DenyClickListener implements View.OnClickListener {
    final TransactionConfirmationFragment parent;

    DenyClickListener(TransactionConfirmationFragment postResult) {
      parent = postResult;
    }

    @Override
    public void onClick(View view) {
      parent.dismissAlert();
      parent.navigateBack();
    }
  }
