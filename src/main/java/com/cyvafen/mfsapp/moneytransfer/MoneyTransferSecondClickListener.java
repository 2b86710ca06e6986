/*
 * Click handler for the invalid-agent alert shown when the role response is null; it only closes
 * the alert.
 */
package com.cyvafen.mfsapp.moneytransfer;

import android.view.View;

class MoneyTransferSecondClickListener implements View.OnClickListener {
	final MoneyTransferFragment fragment;

	MoneyTransferSecondClickListener(MoneyTransferFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		fragment.dismissAlert();
	}
}
