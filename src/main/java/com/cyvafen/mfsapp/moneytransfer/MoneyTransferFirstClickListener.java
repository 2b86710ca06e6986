/*
 * Click handler for the invalid-agent alert shown for a recipient whose role is not an agent; it
 * only closes the alert.
 */
package com.cyvafen.mfsapp.moneytransfer;

import android.view.View;

class MoneyTransferFirstClickListener implements View.OnClickListener {
	final MoneyTransferFragment fragment;

	MoneyTransferFirstClickListener(MoneyTransferFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		fragment.dismissAlert();
	}
}
