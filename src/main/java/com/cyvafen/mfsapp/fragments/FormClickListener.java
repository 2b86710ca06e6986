/*
 * Checks the bank-to-wallet form on click. Each empty field, amount or comments, gets its own
 * error, so both can be flagged together; openConfirmStep runs only when both fields have text.
 */
package com.cyvafen.mfsapp.fragments;

import android.text.TextUtils;
import android.view.View;

import com.cyvafen.mfsapp.R;

class FormClickListener implements View.OnClickListener {
	final BankToWalletFormFragment fragment;

	FormClickListener(BankToWalletFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(fragment.amountField.getText().toString())) {
			fragment.amountField.setErrorConfiguration(
					R.string.bank_to_wallet_amount,
					R.drawable.amount_ico_error);
		}
		if (TextUtils.isEmpty(fragment.commentsField.getText().toString())) {
			fragment.commentsField.setErrorConfiguration(
					R.string.bank_to_wallet_comments,
					R.drawable.amount_ico_error);
		}
		// Text is read again here, so a field filled in after an earlier error still passes.
		if (!TextUtils.isEmpty(fragment.amountField.getText().toString()) && !TextUtils
				.isEmpty(fragment.commentsField.getText().toString())) {
			fragment.openConfirmStep();
		}
	}
}
