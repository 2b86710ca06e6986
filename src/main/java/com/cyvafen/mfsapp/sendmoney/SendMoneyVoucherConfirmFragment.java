/*
 * Shows a summary of a voucher transfer and, once the user confirms it, submits it with
 * confirmSendMoneyVoucher. SendMoneyVoucherFormFragment sets the description and then passes the
 * recipient number, name, amount and fee in a Bundle through onBundleReceived before showing this
 * fragment. onCreateView binds the summary views, onActivityCreated fills them, and a confirm
 * click that passes isActionValid calls performAction. onRequestStart builds the request from the
 * session token, the selected wallet and the stored values, and sends no PIN.
 */
package com.cyvafen.mfsapp.sendmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

public class SendMoneyVoucherConfirmFragment extends TransactionConfirmFragment {

	public static final String KEY_RECIPIENT_MSISDN = "PARAM_RECIPIENT_MSISDN";
	public static final String KEY_RECIPIENT_NAME = "PARAM_RECIPIENT_NAME";
	public static final String KEY_AMOUNT = "PARAM_AMOUNT";
	public static final String KEY_FEE = "PARAM_FEE";
	
	private String recipientName;
	
	private TextView recipientNameView;
	private TextView msisdnView;
	private TextView amountView;
	@Override
	public void onBundleReceived(Bundle bundle) {
		// These fields are inherited. A missing fee key gives 0, and the amount defaults to 0
		// explicitly.
		msisdn = bundle.getString(KEY_RECIPIENT_MSISDN);
		recipientName = bundle.getString(KEY_RECIPIENT_NAME);
		amount = bundle.getFloat(KEY_AMOUNT, 0);
		fee = bundle.getFloat(KEY_FEE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set after the super call, replacing whatever the base class set up.
		titleText.setText(R.string.send_money_generate_voucher_title_confirm);
		amountView.setText(Utils.moneyFormaterWithSymbol(amount));
		recipientNameView.setText(recipientName);
		msisdnView.setText(msisdn);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
 
		// layoutId is set before super.onCreateView, and the lookups below search the view that
		// call returns.
		layoutId = R.layout.fragment_send_money_generate_voucher_confirm;
		View v = super.onCreateView(inflater, container, savedInstanceState);
		recipientNameView = (TextView) v.findViewById(R.id.send_money_generate_voucher_recipient_name);
		msisdnView = (TextView) v.findViewById(R.id.send_money_generate_voucher_mobile_number);
	    amountView = (TextView) v.findViewById(R.id.send_money_confirm_text_amount);
		
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		// Validation runs first, so an invalid state ignores every click.
		boolean actionValid = isActionValid();

		if (!actionValid) {
			return;
		}

		if (v != null) {
			// Only the confirm button id submits the voucher.
			if (v.getId() == R.id.button_topup_confirm) {
				performAction();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
		
	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {

		String ktoken = MfsApp.getInstance().getSessionToken();
		// Wallet "1" is used when no wallet is selected or the selected wallet id is null.
		String walletId = "1";

		if (AppPrefs.getSelectedWallet() != null
				&& AppPrefs.getSelectedWallet().getId() != null) {
			walletId = AppPrefs.getSelectedWallet().getId();
		}

		// When descriptions are not asked for, the description set by the form is replaced with an
		// empty string before sending.
		if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
			description = "";
		}
		requestManager.confirmSendMoneyVoucher(ktoken, walletId, msisdn, description, amount, fee);
		
	}
	
	@Override
	protected String buildConfirmationText(String name) {
		// The success text is formatted with the caller's name and the stored amount.
		return getResources().getString(R.string.send_money_generate_voucher_succeded_detail_transfer, name, amount);
	}
	
	@Override
	public boolean isBalanceVisible() {
		return true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
	}
	
	@Override
	public void handleDefaultError(ApiRequestManager requestManager, RequestContext context)
	{	
		// The context is marked handled before the base error handling runs.
		context.markHandled();
		super.handleDefaultError(requestManager, context);
	}

}
