/*
 * Collects recipient mobile, first and last name, amount and optional description to generate a
 * voucher. It fetches the voucher fee and then opens SendMoneyVoucherConfirmFragment.
 * onRequestStart copies the inputs into fields and either requests the fee or, when fees are not
 * shown, calls handleResponse with an empty GenerateVoucherFeeResponse. handleResponse builds the
 * confirm fragment from the current input text and the response's fee. The copied fields outlive
 * the view, and restoreInputs refills the inputs whenever onCreateView rebuilds them.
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
import com.cyvafen.mfsapp.api.GenerateVoucherFeeResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class SendMoneyVoucherFormFragment extends ResultAwareFragment {

	Button nextButton;
	ContactsAutocompleteCustomEditText mobileInput;
	CustomEditText firstNameInput;
	CustomEditText lastNameInput;
	CustomEditText amountInput;
	TextView descriptionLabel;
	CustomEditText descriptionInput;
	/**
	 * These fields hold the last submitted values for restoreInputs. They stay null until
	 * onRequestStart first runs, so a fresh form starts empty.
	 */
	String msisdn;
	String mobileText;
	String firstName;
	String lastName;
	Float amount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_send_money_generate_voucher, container, false);
		
		mobileInput = (ContactsAutocompleteCustomEditText) view.findViewById(R.id.send_money_generate_voucher_mobile_number);
		firstNameInput = (CustomEditText) view.findViewById(R.id.send_money_generate_voucher_first_name);
		lastNameInput = (CustomEditText) view.findViewById(R.id.send_money_generate_voucher_last_name);
		amountInput = (CustomEditText) view.findViewById(R.id.send_money_generate_voucher_amount);
	    descriptionLabel = (TextView) view.findViewById(R.id.text_transaction_description);
				descriptionInput = (CustomEditText) view.findViewById(R.id.edit_transaction_description);
				if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
					descriptionLabel.setVisibility(View.GONE);
					descriptionInput.setVisibility(View.GONE);
				}
	    
		nextButton = (Button) view.findViewById(R.id.button_send_money_generate_voucher_next);
		bindClickListener(nextButton);
		// This must run after the inputs are bound, or the restored text would have nowhere to go.
		restoreInputs();
		
		return view;
	}
	
	// Refills the inputs with the values kept from the last request.
	void restoreInputs() {
		// Each input is refilled only when its saved value is non-null. The amount is written back
		// through Float.toString, so 25 shows as "25.0".
		if(mobileText != null) mobileInput.setText(mobileText);
		if(firstName != null) firstNameInput.setText(firstName);
		if(lastName != null) lastNameInput.setText(lastName);
		if(amount != null) amountInput.setText(amount.toString());
	}
	
	
	@Override
	public String getHeaderMessage() {
		return "SendMoneyGenerateVoucher";
	}
	
	@Override
	public void onBundleReceived(Bundle bundle) {
		
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		// The values are kept in fields so that restoreInputs can restore them after the view
		// is recreated.
		msisdn = mobileInput.getPhoneNumber();
		// mobileText keeps the raw input for restoring, while msisdn keeps the number from
		// getPhoneNumber.
		mobileText = mobileInput.getText().toString();
		firstName = firstNameInput.getText().toString();
		lastName = lastNameInput.getText().toString();
		try {
			this.amount = Float.valueOf(amountInput.getText().toString());
		} catch (NumberFormatException nfe) {
			this.amount = 0f;
		}
		this.amount = Float.valueOf(amountInput.getText().toString());
		String ktoken = MfsApp.getInstance().getSessionToken();
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
			// This skips the network and reuses the response path, with a null request manager
			// that handleResponse does not use.
			handleResponse(null, new GenerateVoucherFeeResponse());
		} else {
		requestManager.fetchGenerateVoucherFee(ktoken, mobileInput.getPhoneNumber(), this.amount);
		}
	}
	
	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext context) {


		// Only a voucher fee response opens the confirm fragment, and any other context is
		// ignored.
		if (context instanceof GenerateVoucherFeeResponse) {
			GenerateVoucherFeeResponse fr = (GenerateVoucherFeeResponse) context;
			SendMoneyVoucherConfirmFragment confirmFragment  = new SendMoneyVoucherConfirmFragment();
			Bundle bundle = new Bundle();
			bundle.putString(SendMoneyVoucherConfirmFragment.KEY_RECIPIENT_MSISDN, mobileInput.getPhoneNumber());
			// The name is joined with one space, so "Ana" and "Lima" become "Ana Lima".
			bundle.putString(SendMoneyVoucherConfirmFragment.KEY_RECIPIENT_NAME, firstNameInput.getText().toString() + " " + lastNameInput.getText().toString());
			// The amount is parsed again from the text, and the fee comes straight from the
			// response.
			bundle.putFloat(SendMoneyVoucherConfirmFragment.KEY_AMOUNT, Float.valueOf(amountInput.getText().toString()));
			bundle.putFloat(SendMoneyVoucherConfirmFragment.KEY_FEE, fr.getFee());
			// The description is set before the Bundle is delivered. The confirm fragment clears
			// it when descriptions are not asked for.
			confirmFragment.setDescription(descriptionInput.getText().toString());
			confirmFragment.onBundleReceived(bundle);
			((MsfMainActivity) getActivity()).showFragment(confirmFragment);
		}
	}


	
	@Override
	protected boolean isActionValid() {
		boolean valid = true;
		// The checks form an else-if chain, so only the first empty field among mobile, first name
		// and last name is flagged. Amount checks run only when all three are filled. The mobile
		// input is only checked for being empty.
		if (mobileInput.getText().toString().length() == 0) {
			valid = false;
			mobileInput.setErrorConfiguration(R.string.send_money_generate_voucher_mobile_number_hint_invalidad, R.drawable.amount_ico_error);
		} else if (firstNameInput.getText().toString().length() == 0) {
			valid = false;
			firstNameInput.setErrorConfiguration(R.string.send_money_generate_voucher_first_name_hint_invalid, R.drawable.amount_ico_error);
		} else if (lastNameInput.getText().toString().length() == 0) {
			valid = false;
			lastNameInput.setErrorConfiguration(R.string.send_money_generate_voucher_last_name_hint_invalid, R.drawable.amount_ico_error);
		} else {
			
			// Structure check
			Float amount;
			try {
				amount = Float.valueOf(amountInput.getText().toString());
			} catch (NumberFormatException nfe) {
				amount = (float) 0;
			}
			// Unparsable text becomes 0 above, so both "abc" and "0" are flagged here.
			if("".equals(amountInput.getText().toString()) || amount <= 0) {
				amountInput.setErrorConfiguration(R.string.send_money_amount_hint_invalid, R.drawable.ico_phone_error);
				valid=false;
			}
			
			//Exists balance check
			if(valid) {
				try {
					boolean showBalance = Parameters.getDefault().isShowBalanceHeader();
					// The balance is compared only when the header is shown and the balance is not
					// negative. For example, with a balance of 100, an amount of 150 shows the
					// alert and returns false.
					if (showBalance && AppPrefs.getSelectedWallet()!=null && AppPrefs.getSelectedWallet().getBalance() >= 0) {
						float amountValue = 0;
						if (amountInput.getText().toString().length() > 0) {
							amountValue = Float.valueOf(amountInput.getText().toString());
						}
						if( amountValue > AppPrefs.getSelectedWallet().getBalance()) {
							showAlert(R.string.dear_customer,R.string.insufficient_funds, null);
							amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
							return false;
						}
					}
				} catch (Exception ignore) {
					ignore.printStackTrace();
					amountInput.setErrorConfiguration(R.string.send_money_amount_hint_invalid, R.drawable.ico_phone_error);
					return false;
				}
			
				//Extra check
				try{
					if(amountInput.getText().toString().length() > 0) {
						// The amount has already parsed by this point, so this catch applies only
						// if the text changes between reads.
						Float.parseFloat(amountInput.getText().toString());
					}
				}catch(Exception ignore) {
					ignore.printStackTrace();
					showAlert(R.string.dear_customer, R.string.send_money_amount_hint_invalid, null);
					amountInput.setErrorConfiguration(R.string.send_money_amount_hint_invalid, R.drawable.ico_phone_error);
					valid = false;
				} 
			}
		}
					
		// This is reached with valid still true only when every check has passed.
		return valid;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.send_money_generate_voucher);
	}
	
	@Override
	public boolean isBalanceVisible() {
		return true;
	}
	
}
