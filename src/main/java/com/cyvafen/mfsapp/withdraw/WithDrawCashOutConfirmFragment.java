/*
 * Final step of an agent cash-out: shows the amount and agent name passed from
 * WithDrawCashOutFragment and, when the user confirms, sends the cash-out request. The inherited
 * fields fee, amount and msisdn are filled by onBundleReceived, which the previous screen calls
 * directly before navigating. onActivityCreated and onRequestStart then read those fields. The
 * parent class drives the shared title view and the request flow started by performAction.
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

public class WithDrawCashOutConfirmFragment extends
		TransactionConfirmFragment {

	public static final String AGENT_MSISDN_KEY = "PARAM_AGENT_MSISDN";
	public static final String AGENT_NAME_KEY = "PARAM_AGENT_NAME";
	/**
	 * Same string value as WithDrawTransferConfirmFragment.AMOUNT_KEY3.
	 */
	public static final String AMOUNT_KEY2 = "PARAM_AMOUNT";

	private TextView amountView;
	private TextView agentNameView;
	private String agentName;

	// Activity Call methods
	@Override
	public void onBundleReceived(Bundle arguments) {
		// FEE_KEY is read without a default, so a missing fee becomes 0.
		fee = arguments.getFloat("FEE_KEY");
		amount = arguments.getFloat(AMOUNT_KEY2, 0f);
		msisdn = arguments.getString(AGENT_MSISDN_KEY);
		agentName = arguments.getString(AGENT_NAME_KEY);
	}


	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The views were assigned in onCreateView, which runs before onActivityCreated, so they
		// are set by this point.
		titleText.setText(R.string.with_draw_money_cash_out_title_confirm);

		amountView.setText(Utils.moneyFormaterWithSymbol(amount));
		agentNameView.setText(agentName);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be assigned before super.onCreateView is called, and the returned view must contain
		// the two text views looked up below.
		layoutId = R.layout.fragment_with_draw_money_cashout_confirm;

		View view = super.onCreateView(inflater, container, savedInstanceState);

		agentNameView = (TextView) view
				.findViewById(R.id.withdrawmoney_confirm_text_agentname);
		amountView = (TextView) view
				.findViewById(R.id.withdrawmoney_confirm_text_amount);

		return view;
	}

	// Handle events methods
	@Override
	public void onClick(View view) {
		// Only the confirm button id starts the request, and only after isActionValid passes.
		if (isActionValid() && view != null && view.getId() == R.id.button_topup_confirm) {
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
		// Falls back to wallet id "1" when no wallet is selected or the selected wallet has no id.
		// The fee read from the arguments is sent together with the amount.
		requestManager.confirmAgentCashout(MfsApp.getInstance().getSessionToken(),
				AppPrefs.getSelectedWallet() != null  && AppPrefs.getSelectedWallet().getId() != null? AppPrefs.getSelectedWallet().getId() : "1",
				msisdn, "", amount, fee);
	}



	@Override
	protected String buildConfirmationText(String nickName) {
		return getResources().getString(
				R.string.with_draw_money_succeded_detail_cash_out, nickName,
				Utils.moneyFormaterWithSymbol(amount));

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
	public void handleDefaultError(ApiRequestManager requestManager,	RequestContext requestContext) {

		super.handleDefaultError(requestManager, requestContext);
	}

}
