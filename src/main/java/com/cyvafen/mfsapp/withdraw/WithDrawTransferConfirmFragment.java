/*
 * Confirmation step for redeeming a withdraw voucher: shows the amount, voucher number and sender
 * name and, on confirm, asks the server to redeem the voucher into the selected wallet. Values can
 * arrive through a direct onBundleReceived call or through fragment arguments, which onCreateView
 * reads before the view is built. onActivityCreated then copies them into the text views. The fee
 * is fixed at 0.
 */
package com.cyvafen.mfsapp.withdraw;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.utils.Utils;

public class WithDrawTransferConfirmFragment extends TransactionConfirmFragment {

	public static final String SENDER_NAME_KEY = "PARAM_SENDER_NAME";
	/**
	 * Same string value as WithDrawCashOutConfirmFragment.AMOUNT_KEY2.
	 */
	public static final String AMOUNT_KEY3 = "PARAM_AMOUNT";
	public static final String VOUCHER_KEY = "PARAM_VOUCHER";

	private TextView amountView, voucherView, senderNameView;

	private String senderName;
	private String voucherNumber;

	// Activity Call methods
	@Override
	public void onBundleReceived(Bundle arguments) {
		amount = arguments.getFloat(AMOUNT_KEY3, 0f);
		voucherNumber = arguments.getString(VOUCHER_KEY);
		senderName = arguments.getString(SENDER_NAME_KEY);
	}


	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		titleText.setText(R.string.with_draw_money_transfer_title_confirm);

		amountView.setText(Utils.moneyFormaterWithSymbol(amount));
		voucherView.setText(voucherNumber);
		senderNameView.setText(senderName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset to 0 on every view creation, before the parent's onCreateView runs.
		fee =0f;
		layoutId = R.layout.fragment_with_draw_money_transfer_confirm;
		// Reading the arguments here means values set through setArguments reach the fields before
		// onActivityCreated fills the views. Without arguments, values from an earlier
		// onBundleReceived call are kept.
		if (getArguments() != null) {
			onBundleReceived(getArguments());
		}

		View view = super.onCreateView(inflater, container, savedInstanceState);

		senderNameView = (TextView) view
				.findViewById(R.id.withdrawmoney_confirm_text_sender_name);
		voucherView = (TextView) view
				.findViewById(R.id.withdrawmoney_confirm_text_voucher_number);
		amountView = (TextView) view.findViewById(R.id.withdrawmoney_confirm_text_amount);

		return view;
	}

	// Handle events methods
	@Override
	public void onClick(View view) {
		// Only the confirm button id starts the redemption, and only after isActionValid passes.
		if (isActionValid() && view != null
				&& view.getId() == R.id.button_topup_confirm) {
			performAction();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// Override

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		// Falls back to wallet id "1" when no wallet is selected or it has no id. Only the voucher
		// number identifies the withdrawal, and the amount is not sent.
		requestManager.redeemWalletVoucher(MfsApp.getInstance()
				.getSessionToken(),  AppPrefs.getSelectedWallet() != null  && AppPrefs.getSelectedWallet().getId() != null? AppPrefs.getSelectedWallet().getId() :"1", voucherNumber);
	}

	@Override
	protected String buildConfirmationText(String nickName) {
		// Unlike the cash-out confirmation, the amount is passed to the format string as a raw
		// Float, not formatted with the currency symbol.
		return getResources().getString(
				R.string.with_draw_money_succeded_detail_transfer, nickName, amount);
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
	public void handleDefaultError(ApiRequestManager requestManager,
			RequestContext requestContext) {


		super.handleDefaultError(requestManager, requestContext);
	}
}
