/*
 * Confirmation step of a money transfer. It shows the recipient number and name, then sends the
 * cash-in request with an optional PIN. On builds whose package name contains a specific id, it
 * also builds a success message listing the recipient, amount, fee and the selected wallet's name
 * and balance.
 */
package com.cyvafen.mfsapp.moneytransfer;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

public class MoneyTransferConfirmFragment extends TransactionConfirmFragment {

	private String pin = "";
	
	@Override
	protected void onRequestStart(ApiRequestManager api) {
		// The PIN is read only when the settings demand it; otherwise the empty default is sent.
		if (Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired()) {
			pin = pinEdit.getText().toString();
		}
		AppPrefs.getSelectedWallet().getId();
		api.agentCashIn(MfsApp.getInstance().getSessionToken(), pin, msisdn, AppPrefs.getMsisdn(""), amount);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// msisdn and tigoName are set through the parent's setters before the fragment is shown,
		// as MoneyTransferFragment does.
		detailText.setText(msisdn);
		nameText.setText(tigoName);
		titleText.setText(R.string.you_will_transfer_money);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	protected String buildConfirmationText(String result) {
		if(MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
			String walletName = AppPrefs.getSelectedWallet().getName();
			String walletBalance = Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance());

			return getResources().getString(R.string.money_transfer_transaction_succeded_detail_sv,
					msisdn,
					Utils.moneyFormaterWithSymbol(amount),
					Utils.moneyFormaterWithSymbol(fee),
					walletName, walletBalance, result);
		} else {
			// Other builds fall back to the parent's generic message.
			return super.buildConfirmationText(result);
		}
	}
}
