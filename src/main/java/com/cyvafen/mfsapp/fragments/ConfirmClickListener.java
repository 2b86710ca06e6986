/*
 * Submits the deposit from the confirmation screen only when the PIN field is not empty. It passes
 * the session token, the nick name, amount and comments from the fragment's args, and the entered
 * PIN; an empty PIN does nothing.
 */
package com.cyvafen.mfsapp.fragments;

import android.text.TextUtils;
import android.view.View;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.PinCustomEditText;

class ConfirmClickListener implements View.OnClickListener {
	final BankToWalletConfirmFragment fragment;
	final PinCustomEditText pinEdit;
	ConfirmClickListener(BankToWalletConfirmFragment fragment,PinCustomEditText pinEdit) {
		this.fragment = fragment;
		this.pinEdit = pinEdit;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(pinEdit.getText().toString()) ) {
			fragment.submitPayment(MfsApp.getInstance().getSessionToken(),
					fragment.args.getString(BankToWalletFormFragment.KEY_NICK_NAME),
					fragment.args.getString(BankToWalletFormFragment.KEY_PAYMENT_AMOUNT),
					fragment.args.getString(BankToWalletFormFragment.KEY_COMMENTS),
					pinEdit.getText().toString());
		}
	}
}
