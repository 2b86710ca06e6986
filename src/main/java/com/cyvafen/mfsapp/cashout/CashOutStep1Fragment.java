/*
 * Collects the agent number, amount and optional description, validates them, and then chains
 * server requests before it opens the confirmation screen. On submit, onRequestStart either asks
 * for the agent's role (when agent lookup is enabled) or goes straight to the fee request.
 * handleResponse moves on from a role response to the fee request only for a cash agent. From a
 * fee response it builds a CashOutRequestFragment with the fee, agent, amount and description. The
 * parsed amount and the role category are kept in fields between these responses. Recent agents
 * feed the phone field's suggestions.
 */
package com.cyvafen.mfsapp.cashout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.CashoutFeeResponse;
import com.cyvafen.mfsapp.api.GetRoleResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.AutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Agent;
import com.cyvafen.mfsapp.model.Parameters;

public class CashOutStep1Fragment extends ResultAwareFragment {

	AutocompleteCustomEditText phoneInput;
	CustomEditText amountInput;
	TextView descriptionLabel;
	CustomEditText descriptionInput;
	Button submitButton;

	/**
	 * Holds the role category from the last role response and is null until one arrives. It is
	 * passed on as the confirmation screen's name.
	 */
	String agentCode;
	/**
	 * Parsed in onRequestStart and reused both when the fee request is sent from the role response
	 * and when the confirmation screen is built.
	 */
	Float amount;
     String agentName;
	Float feeAmount;
	private ArrayAdapter<Agent> agentAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(!Parameters.getDefault().isShowFeeOnTransactions()) setShowProgress(false);

		View rootView = inflater.inflate(R.layout.cashout_step1_layout,
				container, false);
		phoneInput = (AutocompleteCustomEditText) rootView.findViewById(R.id.edit_cashout_phone);

		submitButton = (Button) rootView.findViewById(R.id.cashout_submit_button);

		amountInput = (CustomEditText) rootView.findViewById(R.id.edit_cashout_amount);
		
		descriptionLabel = (TextView) rootView.findViewById(R.id.text_transaction_description);
		descriptionInput = (CustomEditText) rootView.findViewById(R.id.edit_transaction_description);
		
		// The description views are only hidden. handleResponse still reads the description, and
		// CashOutRequestFragment blanks it.
		if(!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
			descriptionLabel.setVisibility(View.GONE);
			descriptionInput.setVisibility(View.GONE);
		}
		
		bindClickListener(submitButton);

		// onRequestStart shows the progress view itself, and handleResponse hides it on each
		// branch that ends the flow.
		setShowProgress(false);
		return rootView;

	}

	@Override
	public String getHeaderMessage() {
		return "Cashout";
	}

	@Override
	protected boolean isActionValid() {
		
		// Field errors build up in valid, so the number and amount can both be flagged in one
		// pass. The balance check is the exception: it returns early.
		boolean valid = true;
		
		if ("".equals(phoneInput.getText().toString())) {
			phoneInput.setErrorConfiguration(
					R.string.agent_number_name,
					R.drawable.ico_user_error);
			valid = false;
		}
			
		// Text that does not parse counts as 0, so "abc" fails the positive-amount check just as
		// "0" and "-5" do.
		Float amountValue = 0f;
		try{
			amountValue = Float.valueOf(this.amountInput.getText().toString());
		}catch(NumberFormatException ex){
			amountValue = 0f;
		}
		
		if ("".equals(this.amountInput.getText().toString()) || amountValue <= 0.0f) {
			this.amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
			valid = false;
		}

        try{
            // The balance is checked only when the balance header is shown and a wallet is
            // selected, and a negative balance skips it. Example: with a balance of 50 and an
            // amount of 60, the insufficient-funds alert shows and false is returned at once.
            if(Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null) {
                if(AppPrefs.getSelectedWallet().getBalance() >= 0 &&
                        this.amountInput.getText().toString().length() > 0 && amountValue > AppPrefs.getSelectedWallet().getBalance()) {
                    showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
                    amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
                    valid = false;
                    return valid;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
            valid = false;
            return valid;
        }

        // Non-empty text that is not a number gets an alert here, on top of the field error set
        // above. Empty text is skipped.
        try{
            if(this.amountInput.getText().toString().length() > 0) {
                Float.parseFloat(this.amountInput.getText().toString());
            }
        }catch (Exception e) {
            e.printStackTrace();
            showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
            amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
            valid = false;
        }

		return valid;
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {

		showProgress();
		// This relies on isActionValid having accepted the text, because text that does not parse
		// would throw here.
		amount = Float.valueOf(this.amountInput.getText().toString());
		// With agent lookup disabled the role check is skipped and the fee is requested directly.
		if(Parameters.getDefault().isAgentsLookupEnabled()) {
			// The role lookup uses only the typed agent number.
			requestManager.fetchRole(this.phoneInput.getText().toString());
		} else {
			requestManager.fetchCashoutFee(MfsApp
					.getInstance().getSessionToken(),
					this.phoneInput.getText().toString(), amount,
					"fee");
		}
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager,RequestContext response) {
			if (response instanceof GetRoleResponse) {
			    
				agentCode = ((GetRoleResponse) response).getCategory();

				if (agentCode != null) {
					// Only the category cashagent moves on to the fee request. Any other category,
					// and a null one below, hides progress and shows the invalid-agent alert.
					if (!agentCode.equals("cashagent") || TextUtils.isEmpty(agentCode)) {

						hideProgress();
						showAlert(R.string.dear_customer,
								R.string.you_have_entered_an_invalid_agent,
								null);
					} else {

						requestManager.fetchCashoutFee(MfsApp
								.getInstance().getSessionToken(),
								this.phoneInput.getText().toString(), amount,
								"fee");
					}

				} else {
					hideProgress();
					showAlert(R.string.dear_customer,
							R.string.you_have_entered_an_invalid_agent,
							null);
				}
			}else if(response instanceof CashoutFeeResponse){
				
				// The fee response ends the chain. Progress is hidden before the next screen
				// opens.
				feeAmount = ((CashoutFeeResponse) response).getFee();
				hideProgress();

				// The confirmation screen gets every collected value. tigoName receives the role
				// category, which is null when agent lookup is disabled.
				CashOutRequestFragment cashOutFragment = new CashOutRequestFragment();
				
				cashOutFragment.setFee(feeAmount);
				cashOutFragment.setTigoName(agentCode);
				cashOutFragment.setMsisdn(this.phoneInput.getText().toString());
				cashOutFragment.setAmount(amount);
				cashOutFragment.setTitleResId(R.string.you_will_retrieve_money);
				
				// The description is read even when its views are hidden.
				cashOutFragment.setDescription(descriptionInput.getEditText().getEditableText().toString());
				
				((MsfMainActivity) getActivity()).showFragment(cashOutFragment);
			}
		

	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The adapter is built over Agent.getRecents(), the same accessor CashOutRequestFragment
		// adds saved agents through.
		agentAdapter = new AgentSuggestionAdapter(this, getActivity(), android.R.layout.simple_list_item_1, Agent.getRecents());
        phoneInput.setAdapter(agentAdapter);
        
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onBundleReceived(Bundle bundle) {
	}

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

	@Override
	public String getTitle() {
		return getString(R.string.cash_out);
	}
	
	@Override
	public boolean isBalanceVisible() {
		return true;
	}
}
