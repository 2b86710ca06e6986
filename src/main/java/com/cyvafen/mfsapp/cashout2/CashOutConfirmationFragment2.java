/*
 * Shows one pending cash-out transaction and sends the user's approval or denial of it. The
 * transaction must be set with setTransaction before the confirmation text is built or the request
 * starts, since both read it. A tap on approve or deny stores the choice in confirmed and calls
 * performAction, whose request hook sends that flag with the fee and an optional PIN. A server
 * status of 39 opens a deny dialog whose button closes it and navigates back.
 */
package com.cyvafen.mfsapp.cashout2;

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
import com.cyvafen.mfsapp.core.DetailFormatter.LabelValue;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

/**
 * Cashout confirmation fragment.
 * 
 * The user can confirm or deny a pending cashout operation.
 * 
 * @see TransactionConfirmFragment
 */
public class CashOutConfirmationFragment2 extends TransactionConfirmFragment  {
	private Button denyButton;
	/**
	 * The pending transaction being answered; it stays null until setTransaction is called, and
	 * buildConfirmationText and onRequestStart both dereference it.
	 */
	private Transaction transaction;
	private boolean confirmed;
	
	@Override
	protected EcommerceProduct getProduct() {
		return new EcommerceProduct("Cash Out","CashOut");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView so that the base class's view creation uses the cash-out
		// confirmation layout.
		layoutId = R.layout.cashoutconfirmation_transaction;
				
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// find views
		denyButton = (Button) v.findViewById(R.id.button_cashout_confirmation_deny);
		avatarView.setImageResource(R.drawable.ico_placeholder_contact);
		
		bindClickListener(denyButton);
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		
		if (!isActionValid()) {
			return;
		}
		
		if (v != null) {
			// Approval is keyed on the button_topup_confirm id, so the approve button in this
			// layout must carry that id.
			if (v.getId() == R.id.button_topup_confirm) {
				// The flag must be set before performAction, because onRequestStart and
				// getSuccessTitle read it to decide between approve and deny.
				confirmed = true;
				performAction();
			}
			else if (v.getId() == R.id.button_cashout_confirmation_deny) {
				confirmed = false;
				performAction();
			}
		}
	}
	
	
	@Override
	public String getTitle() {
		return getString(R.string.cash_out_confirmation_title);
	}
	
	public Transaction getTransaction() {
		return transaction;
	}
	
	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}
	
	@Override
	protected String getSuccessTitle() {
		return confirmed ? getResources().getString(R.string.transaction_succeded_title) : getResources().getString(R.string.cash_out_confirmation_deny_title);
	}
	
	@Override
	protected String buildConfirmationText(String trxId) {
		String formatedBalance = Utils.moneyFormater(AppPrefs.getSelectedWallet().getBalance());
		String formatedWalletName = AppPrefs.getSelectedWallet().getName();
		String formatedAmount = Utils.moneyFormaterWithSymbol(transaction.getAmount());	
		String formatedFee  	= Utils.moneyFormaterWithSymbol(fee);
		
		// Rows appear in this order: ID, wallet name, balance, amount, fee; the balance and fee
		// rows depend on flags in the default Parameters.
		ArrayList<LabelValue> items = new ArrayList<LabelValue>();
		// The ID row is added only for IDs longer than one character, so "7" is left out and "A12"
		// is shown.
		if (trxId != null && trxId.length() > 1) {
			items.add(new LabelValue(R.string.transaction_confirmation_fields_TRANSACTION_ID, trxId));
		}
		
		items.add(new LabelValue(R.string.transaction_confirmation_fields_WALLET_NAME, formatedWalletName));
		if (Parameters.getDefault().isShowResultingBalance()) {
			items.add(new LabelValue(R.string.transaction_confirmation_fields_BALANCE, formatedBalance));
		}
		items.add(new LabelValue(R.string.transaction_confirmation_fields_AMOUNT, formatedAmount));
		
		// Fee
		if(Parameters.getDefault().isShowFeeOnTransactions()){
			items.add(new LabelValue(R.string.transaction_confirmation_fields_FEE, Utils.moneyFormaterWithSymbol(formatedFee)));
		}
		
		return DetailFormatter.formatItems(getActivity(), items);
	}
	
	@Override
	protected void setupBalanceView(View v) {
		
		if (Parameters.getDefault().isShowResultingBalance()==false) {
			(v.findViewById(R.id.transaction_balance_layout)).setVisibility(View.GONE);
			
		} else {
			
			// Shows the projected balance after the operation: a wallet balance of 100 with a
			// total of 12 is shown as 88.
			String formatedBalance = Utils.moneyFormater(AppPrefs.getSelectedWallet().getBalance()-total);
			
			TextView balance_txt =(TextView) v.findViewById(R.id.transaction_text_balance);
			balance_txt.setText(getResources().getString(R.string.your_balance_will_be) + " " + Utils.moneyFormaterWithSymbol(formatedBalance));
		}
	}
	
	@Override
	protected void onRequestStart(ApiRequestManager apiRequestManager) {
		String authToken = MfsApp.getInstance().getSessionToken();
		
		// The PIN field is sent when PINs are asked on transactions or when no login is required;
		// otherwise an empty PIN is sent.
		String dynamicPin = Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired() ? pinEdit.getText().toString() : "";
		
		// The same call both approves and denies, and confirmed chooses which, so it must already
		// hold the user's choice.
		apiRequestManager.approveTransaction(authToken, transaction.getTxnId(), confirmed, fee, dynamicPin);
		
	}
	@Override
	public boolean isBalanceVisible() {
		return true;
	}
	
	@Override
	public void handleDefaultError(ApiRequestManager request, RequestContext requestContext) {
		switch (requestContext.getStatusCode()) {
		
		// Status code 39 gets the deny dialog instead of the base error handling; every other code
		// goes to the superclass.
		case 39:
			showDenyDialog();
			break;
			
		default:
			super.handleDefaultError(request, requestContext);
			
		}
	}
	
	private void showDenyDialog() {
		this.showAlert(R.string.cash_out_confirmation_deny_title,R.string.cash_out_confirmation_deny_detail,new CashOutDenyListener(this));
	}

	
}
