/*
 * Passes scan button taps to the fragment's launchScanner, which opens the barcode scan screen.
 */
package com.cyvafen.mfsapp.billpayment;

import android.view.View;

class ScanCodeClickListener implements View.OnClickListener {

	final BillPaymentFragment2 fragment;

	ScanCodeClickListener(BillPaymentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.launchScanner();
	}
}
