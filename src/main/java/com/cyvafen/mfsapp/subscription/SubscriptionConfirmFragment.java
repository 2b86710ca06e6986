/*
 * Confirmation step that sends the subscription purchase. It holds the package code set by the
 * detail screen, and when the request starts it submits that code with the session token, the
 * selected wallet's id, a PIN and the fee.
 */
package com.cyvafen.mfsapp.subscription;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class SubscriptionConfirmFragment extends TransactionConfirmFragment {
	/**
	 * Stays empty unless setSubscriptionCode is called before the request starts.
	 */
	String subscriptionCode = "";

	public static final String TITLE_EXTRA = "TITLE_VALUE";
	public static final String SUBSCRIPTION_CODE_EXTRA = "SUBSCRIPTION_CODE";

	public SubscriptionConfirmFragment() {
		setFieldsVisible(true);
	}

	public String getSubscriptionCode() {

		return subscriptionCode;
	}

	public void setSubscriptionCode(String code) {
		this.subscriptionCode = code;
	}

	@Override
	protected void onRequestStart(ApiRequestManager manager) {

		String pin = "";

		// The PIN is read only when transactions ask for one or login is not required; otherwise
		// an empty PIN is sent.
		if (Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired())
			pin = pinEdit.getText().toString();

		manager.subscribePackage(MfsApp.getInstance().getSessionToken(), AppPrefs
				.getSelectedWallet().getId(), subscriptionCode, pin, fee);

	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.subscriptions_title);
	}
}
