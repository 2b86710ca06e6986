/*
 * Takes the sender details from step 2's bundle and collects the receiver's phone number, name and
 * a reference. It then gathers two fee values before opening AnyoneTransferConfirmFragment. When
 * fees are shown, onRequestStart sends feeRequest and commissionRequestAlt, and handleResponse
 * records whichever reply arrives; two flags hold it back until both have been recorded. When fees
 * are hidden, it sets the service values to zero and passes a new AnyToAnyFeeAltResponse to
 * handleResponse itself, so the same path runs. The receiver fields are saved on request start and
 * restored when the view is created.
 */
package com.cyvafen.mfsapp.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.AnyToAnyFeeAltResponse;
import com.cyvafen.mfsapp.api.AnyToAnyFeeResponse;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class AnyoneToAnyoneTransferStep3Fragment extends ResultAwareFragment {
	/**
	 * Step 2 writes its bundle with these constants, and handleResponse reuses the same keys for
	 * the confirm fragment's bundle.
	 */
	public static final String KEY_AMOUNT = "PARAM_AMOUNT";
	public static final String KEY_SENDER_MSISDN = "PARAM_SENDER_MSISDN";
	public static final String KEY_SENDER_NAME = "PARAM_SENDER_NAME";
	public static final String KEY_SENDER_ID_TYPE = "PARAM_SENDER_ID_TYPE";
	public static final String KEY_SENDER_ID_NUMBER = "PARAM_SENDER_ID_NUMBER";
	ContactsAutocompleteCustomEditText receiverMsisdnField;
	CustomEditText receiverNameField;
	CustomEditText referenceField;
	Button nextButton;

	/**
	 * transferFee comes from an AnyToAnyFeeAltResponse and serviceFee from an AnyToAnyFeeResponse.
	 * This class only ever sets commissionFee to 0.
	 */
	Float transferFee;
	Float serviceFee;
	Float commissionFee;
	Float amount;
	String senderMsisdn;
	String senderName;
	String senderIdType;
	String senderIdNumber;


	String savedReceiverMsisdn;
	String savedReceiverName;

	Bundle transferArgs = new Bundle();

	/**
	 * Nothing in this class resets these flags. Once both are true, a later response of either
	 * type goes straight to the confirm screen, using the other fee's earlier value.
	 */
	Boolean transferFeeLoaded = Boolean.valueOf(false);
	Boolean serviceFeeLoaded = Boolean.valueOf(false);


	@Override
	public void onBundleReceived(Bundle arguments) {
		// Bundle.getFloat returns 0 when the key is missing, so a bundle without an amount gives 0
		// here.
		amount = arguments.getFloat(KEY_AMOUNT);
		senderMsisdn = arguments.getString(KEY_SENDER_MSISDN);
		senderName = arguments.getString(KEY_SENDER_NAME);
		senderIdType = arguments.getString(KEY_SENDER_ID_TYPE);
		senderIdNumber = arguments.getString(KEY_SENDER_ID_NUMBER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.anyone_to_anyone_transfer_step3_layout, container, false);
		Parameters parameter = Parameters.getDefault();

		if(!parameter.isShowFeeOnTransactions()){
            setShowProgress(false);
        }
		receiverMsisdnField = (ContactsAutocompleteCustomEditText) rootView.findViewById(R.id.edit_msisdn_anyone_step3);
		receiverNameField = (CustomEditText) rootView.findViewById(R.id.edit_name_anyone_step3);
		referenceField = (CustomEditText) rootView.findViewById(R.id.edit_reference_anyone_step3);
		nextButton = (Button) rootView.findViewById(R.id.button_anyone_to_anyone_transfer_step3_next);

		bindClickListener(nextButton);
		restoreSavedFields();
		return rootView;
	}

	void  restoreSavedFields() {
		if (savedReceiverMsisdn != null) {
			receiverMsisdnField.setText(savedReceiverMsisdn);
		}
		if (savedReceiverName != null) {
			receiverNameField.setText(savedReceiverName);
		}

	}

	@Override
	protected boolean isActionValid() {
		boolean result = false;
		// An empty name blocks result through the else-if below without clearing valid. For
		// example, a valid phone with an empty name returns false, and so does an invalid phone
		// with a name filled in.
		boolean valid = true;
		String receiverMsisdn = receiverMsisdnField.getText().toString();

		if ("".equals(receiverMsisdn)) {
			valid = false;
			receiverMsisdnField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_receiver_msisdn_hint_invalid, R.drawable.ico_phone_error);
		} else if (!validateMsisdn(receiverMsisdnField)) {
			valid = false;
			receiverMsisdnField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_receiver_msisdn_hint_invalid, R.drawable.ico_phone_error);

		}

		if ("".equals(receiverNameField.getText().toString())) {
			receiverNameField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_receiver_name_hint_invalid, R.drawable.ico_phone_error);
		} else if (valid) {
			result = true;
		}
		return result;
	}

	@Override
	protected void onRequestStart(ApiRequestManager apiRequestManager) {
		savedReceiverMsisdn = receiverMsisdnField.getText().toString();
		savedReceiverName = receiverNameField.getText().toString();

		String sessionToken = MfsApp.getInstance().getSessionToken();
		Parameters parameter = Parameters.getDefault();

		if(!parameter.isShowFeeOnTransactions()) {
			// The service fee is marked as loaded with zero values and the fee-alt response is
			// faked, so the confirm screen opens while fees are hidden.
			serviceFee = 0f;
			commissionFee = 0f;
			serviceFeeLoaded = true;
			// The manager is passed as null; handleResponse does not use it.
			handleResponse(null,new AnyToAnyFeeAltResponse());
		}else {
			// Two requests are in flight at once, and handleResponse does not depend on which
			// reply arrives first.
			apiRequestManager.feeRequest(sessionToken, senderMsisdn, amount);
			apiRequestManager.commissionRequestAlt(sessionToken, senderMsisdn, amount);
		}
	}


	@Override
	public void handleResponse(ApiRequestManager apiRequestManager, RequestContext response) {

		// Each response type sets only its own value and flag, so the two replies can arrive in
		// either order.
		if (response instanceof AnyToAnyFeeAltResponse) {
			transferFee = ((AnyToAnyFeeAltResponse) response).getFee();
			transferFeeLoaded = true;
		} else if (response instanceof AnyToAnyFeeResponse) {
			serviceFee = ((AnyToAnyFeeResponse) response).getFee();
			commissionFee =0f;
			serviceFeeLoaded = true;
		}

		// continue only once both fee responses have arrived
		if (serviceFeeLoaded && transferFeeLoaded) {
			AnyoneTransferConfirmFragment confirmFragment = new AnyoneTransferConfirmFragment();
			// The amount is passed on as the float that onBundleReceived read.
			transferArgs.putFloat(KEY_AMOUNT, amount);
			transferArgs.putString(KEY_SENDER_MSISDN, senderMsisdn);
			transferArgs.putString(KEY_SENDER_NAME, senderName);
			transferArgs.putString(KEY_SENDER_ID_TYPE, senderIdType);
			transferArgs.putString(KEY_SENDER_ID_NUMBER, senderIdNumber);
			// The receiver values use literal keys, and the phone number comes from getPhoneNumber
			// rather than the raw text that was validated.
			transferArgs.putString("PARAM_RECEIVER_MSISDN", receiverMsisdnField.getPhoneNumber());
			transferArgs.putString("PARAM_RECEIVER_NAME", receiverNameField.getText().toString());
			transferArgs.putString("PARAM_REFERENCE", referenceField.getText().toString());


			// serviceFee goes to setCommission, commissionFee (always 0 here) to setCommissionTax,
			// and transferFee to setFee.
			confirmFragment.setCommission(serviceFee);
			confirmFragment.setCommissionTax(commissionFee);
			confirmFragment.setFee(transferFee);
			confirmFragment.setTitleResId(R.string.anyone_to_anyone_transfer_transfer_information);
			// The confirm fragment receives its values directly, before showFragment displays it.
			confirmFragment.onBundleReceived(transferArgs);
			((MsfMainActivity) getActivity()).showFragment(confirmFragment);
		}
		
	}
	@Override
	public boolean isBalanceVisible() {
		return true;
	}

}
