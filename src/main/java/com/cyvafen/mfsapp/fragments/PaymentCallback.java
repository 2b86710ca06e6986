package com.cyvafen.mfsapp.fragments;

import android.util.Log;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.DepositResponse;
import com.cyvafen.mfsapp.api.RequestContext;

/**
 * Handles the submitPayment response: hides the progress indicator and, on success, shows an alert
 * that leads back; a failed request shows the generic error alert.
 */
class PaymentCallback implements
		ApiRequestManager.ResponseListener {
	final BankToWalletConfirmFragment fragment;

	PaymentCallback(BankToWalletConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponseReceived(ApiRequestManager requestManager,
			RequestContext request) {
		fragment.hideProgress();
		Log.d(BankToWalletConfirmFragment.class.getCanonicalName(), request
				.getClass().getCanonicalName());

		// The cast assumes every response on this listener is a DepositResponse; any other type
		// throws ClassCastException.
		DepositResponse res = (DepositResponse) request;

		// A response without success only hides the progress indicator, with no message to the
		// user.
		if (res.getSuccess()) {
			fragment.showAlert(
					R.string.bank_to_wallet_title,
					R.string.bank_to_wallet_transaction_successful, new SuccessClickListener(this));
		}
	}

	@Override
	public void onRequestError(ApiRequestManager requestManager,
			BaseRequest request) {
		fragment.hideProgress();
		fragment.showAlert(R.string.dear_customer,
				R.string.error_generic_try_again_message, null);
	}
}
