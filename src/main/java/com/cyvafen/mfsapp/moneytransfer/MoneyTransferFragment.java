/*
 * First step of a money transfer: validates the recipient number and amount, then checks the
 * recipient's role and, where enabled, looks up their registered name and fetches the fee.
 * Responses arrive one at a time in handleResponse, which records each in shared fields. The
 * confirmation screen opens only once both the name lookup and the fee are done, in whatever order
 * they come. A recipient whose role category is neither cashagent nor agent gets an invalid-agent
 * alert.
 */
package com.cyvafen.mfsapp.moneytransfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.GetRoleResponse;
import com.cyvafen.mfsapp.api.MoneyTransferFeeResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.TigoEntitiesResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class MoneyTransferFragment extends ResultAwareFragment {

	CustomEditText			amountInput;
	ContactsAutocompleteCustomEditText	contactInput;
	Button				nextButton;
	Float amount;
	Float fee;
	String agentId;
	/**
	 * True when no name lookup is pending; onRequestStart clears it only if subscriber lookup is
	 * enabled, so without lookup only the fee gates navigation.
	 */
	private Boolean agentDone = true;
	/**
	 * Set once a fee response, real or synthesized, has been handled.
	 */
	private Boolean feeReceived = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(!Parameters.getDefault().isShowFeeOnTransactions()) {//Hide fee is needed
			setShowProgress(false);
		}
		View view = inflater.inflate(R.layout.moneytransfer_layout, container, false);
		amountInput = (CustomEditText) view.findViewById(R.id.edit_moneytransfer_amount);
		contactInput = (ContactsAutocompleteCustomEditText) view.findViewById(R.id.edit_moneytransfer_contact);
		nextButton = (Button) view.findViewById(R.id.button_moneytransfer_next);
		bindClickListener(nextButton);
		// Flags are reset each time the view is created, so a returning user starts with no
		// pending state.
		agentDone = true;
		feeReceived = false;
        if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
            view.findViewById(R.id.money_trans_desc_label).setVisibility(View.GONE);
            view.findViewById(R.id.edit_transaction_description).setVisibility(View.GONE);
        }
		return view;
	}

	@Override
	public String getTitle() {
		return getString(R.string.money_transfer);
	}

	@Override
	public String getHeaderMessage() {
		return "Money_Transfer";
	}

	@Override
	public void onBundleReceived(Bundle bundle) {
	}

	@Override
	protected void onRequestStart(ApiRequestManager api) {
		// The amount is kept here so the later fee request and the confirmation screen use the
		// same value.
		amount = Float.parseFloat(amountInput.getText().toString());
		String token = MfsApp.getInstance().getSessionToken();
		if (Parameters.getDefault().isSubscribersLookupEnabled()) {
			// Lookup is pending until a TigoEntitiesResponse arrives, which holds back the
			// confirmation.
			agentDone = false;
			api.fetchEntities(token, contactInput.getPhoneNumber());
		}
		
		// The role check runs on every request; its response drives the fee step in
		// handleResponse.
		api.fetchRole(contactInput.getText().toString());
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}

	@Override
	public void handleResponse(ApiRequestManager api, RequestContext response) {

		if (response instanceof TigoEntitiesResponse) {
			agentDone = true;
			agentId = ((TigoEntitiesResponse) response).getTigoName();
		} else if (response instanceof MoneyTransferFeeResponse) {
			fee = ((MoneyTransferFeeResponse) response).getFee();
			feeReceived = true;
		}else if (response != null) {
			// Any other non-null response is treated as the role result, and only the categories
			// cashagent and agent may receive a transfer.
			if (((GetRoleResponse) response).getCategory().equals("cashagent")
					|| ((GetRoleResponse) response).getCategory().equals("agent")) {
				if(!Parameters.getDefault().isShowFeeOnTransactions()) {//Hide fee is needed
					// With fees hidden, an empty fee response is fed back through this method so
					// it sets feeReceived and reaches the navigation check; returning here keeps
					// that check from running a second time.
					this.handleResponse(null, new MoneyTransferFeeResponse());
					return;
				} else {
					api.fetchMoneyTransferFee(MfsApp.getInstance().getSessionToken(), contactInput.getText().toString(), amount);
				}
			} else {
				showAlert(getString(R.string.msisdn), getString(R.string.you_have_entered_an_invalid_agent), new MoneyTransferFirstClickListener(this));
			}
		} else {
			// A null response gets the same invalid-agent alert.
			showAlert(getString(R.string.msisdn), getString(R.string.you_have_entered_an_invalid_agent), new MoneyTransferSecondClickListener(this));
		}

		// Example with lookup enabled: the role response starts the fee fetch. If the fee arrives
		// first, agentDone is still false and nothing opens. The later entities response sets
		// agentDone, and this check then opens the confirmation with both values.
		if(agentDone && feeReceived) {
			MoneyTransferConfirmFragment confirmFragment = new MoneyTransferConfirmFragment();
			confirmFragment.setMsisdn(contactInput.getText().toString());
			confirmFragment.setAmount(amount);
			confirmFragment.setFee(fee);
			confirmFragment.setTigoName(agentId);
			confirmFragment.setTitleResId(R.string.you_will_transfer_money);
			((MsfMainActivity) getActivity()).showFragment(confirmFragment);
		}
	}

	@Override
	protected boolean isActionValid() {
		boolean flag = true;
		
		// Every check runs even after one fails, so all invalid fields show their errors at once.
		if("".equals(contactInput.getText().toString())) { 
			contactInput.setErrorConfiguration(R.string.phone_error_hint, R.drawable.ico_user_error);
			flag = false;
		}
		else if(!validateMsisdnText(contactInput.getPhoneNumber(), contactInput)) {
			flag = false;
		}
		
		Float amount;
		try {
			amount = Float.valueOf(amountInput.getText().toString());
		}
		catch(NumberFormatException ex) {
			// Unparseable text counts as zero, so the check below marks it invalid.
			amount = 0f;
		}
		
		// The amount must be non-empty and above zero; for example "0" or "abc" (parsed as 0) both
		// mark the field.
		if( !"".equals(amountInput.getText().toString()) && amount > 0f) { 

		}
		else { 
			amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
			flag = false;
		}

		// The balance check is skipped for packages that AppPrefs.isTigoPackage accepts. Otherwise
		// it applies only when the balance header is shown, a wallet is selected and its balance
		// is non-negative; for example, a balance of 50 with an amount of 75 fails.
		if(!AppPrefs.isTigoPackage(getActivity())) {
			try {
				if (Parameters.getDefault().isShowBalanceHeader() &&
						AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getBalance() >= 0
						&& amountInput.getText().toString().length() > 0
						&& (Float.valueOf(amountInput.getText().toString()) > AppPrefs.getSelectedWallet().getBalance())) {
					showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
					amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
					flag = false;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
				flag = false;
			}
		}

		try {
			// A final parse attempt shows an alert, on top of the field error, for non-empty text
			// that is not a number.
			if (amountInput.getText().toString().length() > 0) {
				Float.parseFloat(amountInput.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
			amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
			flag = false;
		}
		return flag;
	}
}
