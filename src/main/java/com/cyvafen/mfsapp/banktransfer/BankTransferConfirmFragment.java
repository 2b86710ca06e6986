package com.cyvafen.mfsapp.banktransfer;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;

/**
 * Confirmation step of a bank transfer: shows the bank, account, amount and fee from DialogHelper
 * and sends the transfer with the PIN.
 */
public class BankTransferConfirmFragment extends TransactionConfirmFragment {

	/**
	 * Keys of the bundle DialogHelper builds. Amount and fee are floats and read as 0 when absent.
	 */
	public static final String KEY_BANK_CODE = "PARAM_BANK_CODE";
	public static final String KEY_BANK_NAME = "PARAM_BANK_NAME";
	public static final String KEY_ACCOUNT_NUMBER = "PARAM_ACCOUNT_NUMBER";
	public static final String KEY_AMOUNT = "PARAM_AMOUNT";
	public static final String KEY_FEE = "PARAM_FEE";

	private String bankCode;

	/**
	 * The account number takes the place of the number and the bank name that of the name, so the
	 * confirmation layout shows both; the success text labels them as the account and the bank.
	 */
	@Override
	public void onBundleReceived(Bundle bundle) {
		bankCode = bundle.getString(KEY_BANK_CODE);
		tigoName = bundle.getString(KEY_BANK_NAME);
		msisdn = bundle.getString(KEY_ACCOUNT_NUMBER);
		amount = bundle.getFloat(KEY_AMOUNT, 0);
		fee = bundle.getFloat(KEY_FEE, 0);
		msisdnLabel = R.string.transaction_confirmation_fields_ACCOUNT_NUMBER;
		tigoNameLabel = R.string.transaction_confirmation_fields_BANK;
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		String pin = "";
		// Same rule as the PIN section: no PIN is sent when it is hidden.
		if (Parameters.getDefault().isAskPinOnTransactions()
				|| !Parameters.getDefault().isLoginRequired()) {
			pin = pinEdit.getText().toString();
		}
		// msisdn holds the account number here, as set in onBundleReceived. The wallet is the one
		// selected when sending, or null for the server's default.
		requestManager.bankAccountTransfer(MfsApp.getInstance().getSessionToken(), pin, bankCode,
				msisdn, DialogHelper.getWalletId(), amount, description, fee);
	}

	@Override
	public String getTitle() {
		return getString(R.string.bank_transfer);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}
}
