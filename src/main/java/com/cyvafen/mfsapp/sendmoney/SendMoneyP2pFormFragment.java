/*
 * Collects a recipient mobile number, first and last name, amount and optional description for a
 * person-to-person transfer. It fetches the fee for that transfer and then opens
 * SendMoneyP2pConfirmFragment with the details. isActionValid checks the inputs. onRequestStart
 * then parses the amount and either requests the fee or, when fees are not shown, calls
 * handleResponse directly with an empty SendMoneyFeeResponse. handleResponse stores the fee, sets
 * feeLoaded and builds the confirm fragment's Bundle from the current input text. The confirm
 * fragment receives this Bundle instead of the fields.
 */
package com.cyvafen.mfsapp.sendmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SendMoneyFeeResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

public class SendMoneyP2pFormFragment extends ResultAwareFragment {

	Button nextButton;
	ContactsAutocompleteCustomEditText mobileInput;
	CustomEditText firstNameInput;
	CustomEditText lastNameInput;
	CustomEditText amountInput;
	/**
	 * amount is set in onRequestStart, and fee is set from the fee response. Both stay null until
	 * then.
	 */
	Float amount,fee;
	String msisdn;
	TextView descriptionLabel;
	CustomEditText descriptionInput;
	/**
	 * feeLoaded gates navigation in handleResponse. It is reset whenever the view is rebuilt, so a
	 * new fee response is needed before moving on.
	 */
	private Boolean feeLoaded = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.sendmoney_peer2peer_layout, container, false);
		amountInput = (CustomEditText) view.findViewById(R.id.edit_peer2peer_amount);
		firstNameInput = (CustomEditText) view.findViewById(R.id.send_money_p2p_first_name);
		lastNameInput = (CustomEditText) view.findViewById(R.id.send_money_p2p_last_name);
		mobileInput = (ContactsAutocompleteCustomEditText) view.findViewById(R.id.edit_peer2peer_contact);
		descriptionLabel = (TextView) view.findViewById(R.id.text_transaction_description);
		descriptionInput = (CustomEditText) view.findViewById(R.id.edit_transaction_description);
		// The description row is hidden when the parameters say not to ask for it. handleResponse
		// still reads its text for the confirm fragment.
		if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
			descriptionLabel.setVisibility(View.GONE);
			descriptionInput.setVisibility(View.GONE);
		}
				
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
			// With fee display off, no fee request is sent, so the progress indicator is switched
			// off.
			setShowProgress(false); 
		} 
		
		nextButton = (Button) view.findViewById(R.id.button_peer2peer_next);
		bindClickListener(nextButton);
		feeLoaded = false;
		return view;
	}
	
	
	
	@Override
	public String getHeaderMessage() {
		return "Send_Money";
	}
	
	@Override
	public void onBundleReceived(Bundle bundle) {
		
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		
		// The fee request below sends the raw mobile text, while the Bundle in handleResponse uses
		// getPhoneNumber.
		amount = Float.parseFloat(amountInput.getText().toString());
		String ktoken = MfsApp.getInstance().getSessionToken();
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
			// This synthetic response goes through the same path as a server reply, with a null
			// request manager. handleResponse does not use the request manager.
			handleResponse(null, new SendMoneyFeeResponse());
		} else {
		requestManager.fetchSendMoneyFee(ktoken, mobileInput.getText().toString(), amount, "fee");
		}
	}
	
	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext context) {


		// A context of any other type leaves fee and feeLoaded unchanged. If a fee was loaded
		// earlier, navigation still proceeds with that older fee.
		if (context instanceof SendMoneyFeeResponse) {
			SendMoneyFeeResponse fr = (SendMoneyFeeResponse) context;
			fee = fr.getFee();
			feeLoaded = true;
		}
		
		if(feeLoaded) {
			
			SendMoneyP2pConfirmFragment p2pConfirm = new SendMoneyP2pConfirmFragment();
			Bundle bundle = new Bundle();
			bundle.putString(SendMoneyP2pConfirmFragment.KEY_RECIPIENT_MSISDN, mobileInput.getPhoneNumber());
			// The name is joined with one space, so "Ana" and "Lima" become "Ana Lima".
			bundle.putString(SendMoneyP2pConfirmFragment.KEY_RECIPIENT_NAME, firstNameInput.getText().toString() + " " + lastNameInput.getText().toString());
			// The amount is parsed again from the text rather than taken from the amount field.
			bundle.putFloat(SendMoneyP2pConfirmFragment.KEY_AMOUNT, Float.valueOf(amountInput.getText().toString()));
			bundle.putFloat(SendMoneyP2pConfirmFragment.KEY_FEE, fee);
			// The Bundle is passed by a direct method call before the fragment is shown, not
			// through fragment arguments.
			p2pConfirm.onBundleReceived(bundle);
			p2pConfirm.setTitleResId(R.string.you_will_send_money);
			p2pConfirm.setDescription(descriptionInput.getText().toString());
			((MsfMainActivity) getActivity()).showFragment(p2pConfirm);
		}
	}


	
	@Override
	protected boolean isActionValid() {
		
		boolean valid = true;
		
		Logger.setTag(SendMoneyP2pFormFragment.class.getCanonicalName());
		
		Logger.debug(mobileInput.getText().toString());

		// Empty text is flagged directly. Otherwise the number returned by getPhoneNumber is
		// checked by validateMsisdnText, which flags the input itself when the check fails.
		if("".equals(mobileInput.getText().toString())) {
			valid = false;
			mobileInput.setErrorConfiguration(R.string.phone_error_hint , R.drawable.ico_user_error);
			
		} else {
			if (!validateMsisdnText(mobileInput.getPhoneNumber(), mobileInput)) {
				valid = false;
			}
		}
		
		
		
		// The name checks form an else-if chain, so only the first empty name field is flagged.
		// The amount checks run only when both names are filled. The mobile check above runs on
		// every call.
		if (firstNameInput.getText().toString().length() == 0) {
			valid = false;
			firstNameInput.setErrorConfiguration(R.string.send_money_generate_voucher_first_name_hint_invalid, R.drawable.amount_ico_error);
		} else if (lastNameInput.getText().toString().length() == 0) {
			valid = false;
			lastNameInput.setErrorConfiguration(R.string.send_money_generate_voucher_last_name_hint_invalid, R.drawable.amount_ico_error);
		} else {	
		
		
		//Structure Check
		Float amount;
		// Text that cannot be parsed becomes 0 so that the check below rejects it. For example,
		// "abc" gives 0 and is flagged, and "-5" is flagged because it is not above 0.
		try {
			amount = Float.valueOf(amountInput.getText().toString());
		} catch (NumberFormatException nfe) {
			amount = (float) 0;
		}
		if("".equals(amountInput.getText().toString()) || amount <= 0) {
			amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
			valid=false;
		}
		
		//Exists balance check
		try {
			boolean showBalance = Parameters.getDefault().isShowBalanceHeader();
			// The balance is compared only when the balance header is shown and the wallet balance
			// is not negative. For example, with a balance of 50, an amount of 80 shows the alert,
			// while an amount of exactly 50 passes.
			if (showBalance && AppPrefs.getSelectedWallet()!=null && AppPrefs.getSelectedWallet().getBalance() >= 0) {
				float amountValue = 0;
				if (amountInput.getText().toString().length() > 0) {
					amountValue = Float.valueOf(amountInput.getText().toString());
				}
				if( amountValue > AppPrefs.getSelectedWallet().getBalance()) {
					showAlert(R.string.dear_customer,R.string.insufficient_funds, null);
					amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
					valid = false;
				}
			}
		} catch (Exception ignore) {
			// Any exception in the balance check, such as a non-numeric amount, marks the amount
			// invalid.
			ignore.printStackTrace();
			amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
			valid = false;
		}
		
		//Extra check
		try{
			if(amountInput.getText().toString().length() > 0) {
				// This parse runs even when earlier checks have failed. Non-numeric text therefore
				// also raises the alert here.
				Float.parseFloat(amountInput.getText().toString());
			}
		}catch(Exception ignore) {
			ignore.printStackTrace();
			showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
			amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
			valid = false;
		} 
		
		}
		
		// All amount checks run and each one can set its own error. The method then returns the
		// combined result.
		return valid;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.send_money);
	}
	
	@Override
	public boolean isBalanceVisible() {
		return true;
	}
	
	
}
