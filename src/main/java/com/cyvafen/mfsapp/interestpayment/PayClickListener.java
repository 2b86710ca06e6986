/*
 * Confirm button handler for one payment row; it passes the row's option id to the adapter's
 * listener, which is looked up at click time.
 */
package com.cyvafen.mfsapp.interestpayment;

import android.view.View;

import com.cyvafen.mfsapp.model.InterestPaymentInfo;

class PayClickListener implements View.OnClickListener {
	final InterestPaymentAdapter adapter;
	final InterestPaymentInfo info;

	PayClickListener(InterestPaymentAdapter adapter,
			InterestPaymentInfo item) {
		this.adapter = adapter;
		this.info = item;
	}

	@Override
	public void onClick(View v) {
		this.adapter.getListener().onPaymentIdSelected(info.getId());
	}
}
