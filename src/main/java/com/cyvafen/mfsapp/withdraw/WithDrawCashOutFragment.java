/*
 * Input step of an agent cash-out: collects the agent's phone number, the amount and an optional
 * description, validates them, obtains the fee, then opens WithDrawCashOutConfirmFragment with
 * these values. onRequestStart either asks the server for the fee or, when fees are not shown,
 * calls handleResponse itself with a new CashoutFeeResponse2. Both routes therefore reach the same
 * navigation code. The amount text is parsed again in validation, in the request and in response
 * handling, rather than being kept in a field.
 */
package com.cyvafen.mfsapp.withdraw;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.CashoutFeeResponse2;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class WithDrawCashOutFragment extends ResultAwareFragment {

	ContactsAutocompleteCustomEditText mobileNumberInput;
	CustomEditText amountInput;
	TextView descriptionLabel;
	CustomEditText descriptionInput;
	Button nextButton;

	Float amount;
	Float fee;

	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_with_draw_money_cash_out, container, false);

		mobileNumberInput = (ContactsAutocompleteCustomEditText) view
				.findViewById(R.id.withdrawmoney_cashout_mobile_number);
		amountInput = (CustomEditText) view
				.findViewById(R.id.withdrawmomney_cashout_amount);

		descriptionLabel = (TextView) view.findViewById(R.id.text_transaction_description);
		descriptionInput = (CustomEditText) view.findViewById(R.id.edit_transaction_description);

		// When the configuration does not ask for a description, the hidden input stays empty, so
		// an empty description is passed on to the confirm screen.
		if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
			descriptionLabel.setVisibility(View.GONE);
			descriptionInput.setVisibility(View.GONE);
		}
		// No fee request is made in this mode, because onRequestStart answers locally.
		if (!Parameters.getDefault().isShowFeeOnTransactions()){
			setShowProgress(false);
		}

		nextButton = (Button) view
				.findViewById(R.id.button_with_draw_money_cashout_next);
		bindClickListener(nextButton);

		return view;

	}

	@Override
	public String getHeaderMessage() {
		return "WithDrawMoneyCashOut";
	}

	@Override
	public boolean isBalanceVisible() {

		return true;
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		String sessionToken = MfsApp.getInstance().getSessionToken();

		// Unparsable amount text falls back to 0 here instead of throwing.
		Float _amount = 0f;
		try {
			_amount = Float.valueOf(amountInput.getText().toString());
		} catch (NumberFormatException nfe) {
		}

		if (!Parameters.getDefault().isShowFeeOnTransactions()){
			// This local response passes a null requestManager. The confirm screen receives
			// whatever fee and agent name a newly built CashoutFeeResponse2 returns.
			handleResponse(null,new CashoutFeeResponse2());
		} else {
			requestManager.fetchAgentCashoutFee(sessionToken,
					mobileNumberInput.getPhoneNumber(), _amount);
		}
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager,
			RequestContext requestContext) {

		// Responses of any other type are ignored, and no navigation happens.
		if (requestContext instanceof CashoutFeeResponse2) {
			CashoutFeeResponse2 resp = (CashoutFeeResponse2) requestContext;

			WithDrawCashOutConfirmFragment next = new WithDrawCashOutConfirmFragment();

			Float _amount = 0f;
			try {
				_amount = Float.valueOf(amountInput.getText().toString());
			} catch (NumberFormatException nfe) {
			}

			Bundle args = new Bundle();
			args.putFloat("FEE_KEY", resp.getFee());
			args.putString(WithDrawCashOutConfirmFragment.AGENT_NAME_KEY,
					resp.getAgentName());
			args.putString(WithDrawCashOutConfirmFragment.AGENT_MSISDN_KEY,
					mobileNumberInput.getPhoneNumber());
			args.putFloat(WithDrawCashOutConfirmFragment.AMOUNT_KEY2, _amount);

			// The values are handed over by calling setDescription and onBundleReceived directly
			// rather than through setArguments, so they live only in the next fragment's fields.
			next.setDescription(descriptionInput.getText().toString());
			next.onBundleReceived(args);

			((MsfMainActivity) getActivity()).navigateTo(next);
		}
	}

	@Override
	protected boolean isActionValid() {
		// Checks run in a fixed order: the phone number is non-empty, the amount parses and is
		// positive, the amount does not exceed the selected wallet balance, and the amount parses
		// again. The first failure marks its field and returns false.
		boolean isValid = false;

		if (mobileNumberInput.getText().toString().length() == 0) {
			mobileNumberInput.setErrorConfiguration(
					R.string.with_draw_money_mobile_number_hint_invalidad,
					R.drawable.amount_ico_error);
		} else {
			Float _amount = 0f;
			try {
				_amount = Float.valueOf(amountInput.getText().toString());
			} catch (NumberFormatException nfe) {
			}

			// Text such as "abc" falls back to 0 and is rejected here, just like "0" or "-5".
			if ("".equals(amountInput.getText().toString()) || _amount <= 0f) {
				amountInput
						.setErrorConfiguration(
								R.string.with_draw_money_amount_hint_invalidad,
								R.drawable.ico_phone_error);
			} else {
				try {

					// The balance check runs only when the balance header is enabled, a wallet is
					// selected and its balance is non-negative. For example, with a balance of
					// 100, an amount of "150" shows the insufficient funds alert.
					if (Parameters.getDefault().isShowBalanceHeader()
							&& AppPrefs.getSelectedWallet() != null
							&& AppPrefs.getSelectedWallet().getBalance() >= 0
							&& amountInput.getText().toString().length() > 0
							&& Float.valueOf(amountInput.getText().toString()) > AppPrefs.getSelectedWallet().getBalance()) {

						showAlert(R.string.dear_customer,
								R.string.insufficient_funds, null);
						amountInput.setErrorConfiguration(
								R.string.insufficient_funds,
								R.drawable.ico_phone_error);
						return false;
					}
				} catch (Exception e) {
					// Any exception in the balance check, such as one from the wallet lookup, is
					// reported as an invalid amount.
					e.printStackTrace();
					amountInput.setErrorConfiguration(
							R.string.with_draw_money_amount_hint_invalidad,
							R.drawable.ico_phone_error);
					return false;
				}

				try {

					if (amountInput.getText().toString().length() > 0) {

						Float.parseFloat(amountInput.getText()
								.toString());
					}

				} catch (Exception e) {
					e.printStackTrace();
					showAlert(
							R.string.dear_customer,
							R.string.with_draw_money_amount_hint_invalidad,
							null);
					amountInput
							.setErrorConfiguration(
									R.string.with_draw_money_amount_hint_invalidad,
									R.drawable.ico_phone_error);
					return false;
				}

				isValid = true;
			}
		}

		return isValid;
	}

	@Override
	public String getTitle() {
		return getString(R.string.with_draw_money_cash_out);
	}

}
