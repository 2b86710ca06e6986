/*
 * Shows one pending cash-in transaction and lets the user approve or deny it. The class picks its
 * layout, records in confirmed which button was pressed, and sends that choice with the
 * transaction id and fee to approveTransaction. It uses fields inherited from the base fragment,
 * such as pinEdit, fee, total and avatarView. buildConfirmationText formats the detail rows for a
 * transaction id from the selected wallet. A status code of 39 shows a deny alert whose button
 * leaves the screen.
 */
package com.cyvafen.mfsapp.cashin.confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.DetailFormatter;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class CashInConfirmationDetailFragment extends TransactionConfirmFragment {

	private Transaction transaction;
	private Button denyButton;
	/**
	 * True for the confirm button and false for deny. onRequestStart and getSuccessTitle both read
	 * it, so it must be set before performAction.
	 */
	private boolean confirmed;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before calling super.onCreateView so the id is in place when the base view is
		// built.
		layoutId = R.layout.cashinconfirmation_transaction;
		final View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		denyButton = (Button) rootView
				.findViewById(R.id.button_cashin_confirmation_deny);
		avatarView.setImageResource(R.drawable.ico_placeholder_contact);
		// Registers the deny button so that its clicks reach onClick below.
		bindClickListener(denyButton);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Both buttons send the same approve request and only confirmed differs; isActionValid
		// must pass first.
		if (isActionValid() && v != null) {
			if (v.getId() == R.id.button_topup_confirm) {
				confirmed=true;
				performAction();
			}else if( v.getId() == R.id.button_cashin_confirmation_deny){
				confirmed=false;
				performAction();
			}
		
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.cash_in_confirmation_title);
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(final Transaction transaction) {
		this.transaction = transaction;

	}

	@Override
	protected String getSuccessTitle() {	
		return confirmed?getResources().getString(R.string.transaction_succeded_title):getResources().getString(R.string.cash_in_confirmation_deny_title);
	}

	@Override
	protected String buildConfirmationText(String transactionId) {
		// The balance row shows the selected wallet's current balance, from before this
		// transaction.
		String balanceText = Utils.moneyFormater(Float.valueOf(AppPrefs
				.getSelectedWallet().getBalance()));
		String walletName = AppPrefs.getSelectedWallet().getName();
		String value = Utils.moneyFormaterWithSymbol(Float.valueOf(transaction.getAmount()));

		String mFee = Utils.moneyFormaterWithSymbol(fee);
		// Rows appear in this order: transaction id, then wallet name (only when there is more
		// than one wallet), then balance, amount, and fee when fees are shown.
		ArrayList<DetailFormatter.LabelValue> values = new ArrayList<DetailFormatter.LabelValue>();
		values.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_TRANSACTION_ID,transactionId));

		if (!AppPrefs.isSingleWallet()) {
			values.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_WALLET_NAME,
					walletName));
		}
		values.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_BALANCE,
				balanceText));

		values.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_AMOUNT, Utils
				.moneyFormaterWithSymbol(value)));
		if (Parameters.getDefault().isShowFeeOnTransactions()) {
			values.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_FEE, Utils
					.moneyFormaterWithSymbol(mFee)));
		}
		String text = DetailFormatter.formatItems(getActivity(), values);
		return text;
	}

	@Override
	protected void setupBalanceView(View rootView) {
	
		// Hides the resulting-balance row when it is configured off. Otherwise it shows balance
		// minus total: a balance of 100 and a total of 25 give 75 before formatting.
		if (!Parameters.getDefault().isShowResultingBalance()) {
			rootView.findViewById(R.id.transaction_balance_layout).setVisibility(
					View.GONE);
		}else{
			try {
		
				
				final String newBalance=Utils.moneyFormater(Float.valueOf(AppPrefs
						.getSelectedWallet().getBalance() - total));
				TextView balanceTextView = (TextView) rootView
						.findViewById(R.id.transaction_text_balance);
				balanceTextView.setText(getResources().getString(R.string.your_balance_will_be)+" "+ Utils.moneyFormaterWithSymbol(newBalance));
				
			} catch (NullPointerException e) {

			}
		}
	}

	@Override
	protected void onRequestStart(ApiRequestManager manager) {
	
		String token = MfsApp.getInstance().getSessionToken();
		String pin = null;

		// The pin field is read when pins are asked on transactions or when no login is required;
		// otherwise it is not read.
		if (Parameters.getDefault().isAskPinOnTransactions()
				|| !Parameters.getDefault().isLoginRequired()) {
			pin = pinEdit.getText().toString();
		} else {
			pin = "";
		}

		// A single call both approves and denies, with confirmed choosing between them.
		manager.approveTransaction(token, transaction.getTxnId(), confirmed, fee,
				pin);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	
	@Override
	public void handleDefaultError(ApiRequestManager manager, RequestContext response) {
		// Status 39 shows the deny alert; every other code falls back to the base handling.
		switch(response.getStatusCode()) {
		case 39:
			showDenyConfirmation();
			break;
		default:
			super.handleDefaultError(manager, response);
		}
	}

	/**
	 * The alert's button dismisses the alert and navigates back, through DenyClickListener.
	 */
	private void showDenyConfirmation() {
		showAlert(R.string.cash_out_confirmation_deny_title,
				R.string.cash_out_confirmation_deny_detail, new DenyClickListener(this));
	}

}
