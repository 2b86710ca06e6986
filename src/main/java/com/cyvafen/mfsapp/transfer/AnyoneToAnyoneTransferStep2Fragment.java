/*
 * Collects the sender's phone number, name, ID type and ID number together with an amount, and
 * then moves on to step 3 without a network call. onRequestStart saves the field text and calls
 * handleResponse directly with a null response. handleResponse packs the amount as a float and the
 * sender details into a bundle for the step 3 fragment. The ID type comes from selectedIdType,
 * which IdTypeSelectionListener sets when the spinner selects an item. The saved values are
 * written back into the fields in onCreateView.
 */
package com.cyvafen.mfsapp.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.components.AmountEditText;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

import java.util.ArrayList;

public class AnyoneToAnyoneTransferStep2Fragment extends ResultAwareFragment {
	/**
	 * Step 1 stores the typed amount as a string under this key. It is the same string as step 3's
	 * KEY_AMOUNT, under which this step puts a float.
	 */
	public static final String KEY_AMOUNT = "PARAM_AMOUNT";
	public static final String KEY_AMOUNT_SERVICE = "PARAM_AMOUNT_SERVICE";

	/**
	 * The amount sent to step 3 is read from this field in this step's layout, not from the bundle
	 * that step 1 passes.
	 */
	private AmountEditText amountField;
	ContactsAutocompleteCustomEditText senderMsisdnField;
	CustomEditText senderNameField;
	Spinner idTypeSpinner;
	CustomEditText idNumberField;
	Button nextButton;
	/**
	 * Reused across calls, so keys written on an earlier pass are overwritten rather than cleared.
	 */
	Bundle transferArgs = new Bundle();

	String savedSenderMsisdn;
	String savedSenderName;
	/**
	 * As an int field this starts at 0, so restoreSavedFields selects position 0 even before
	 * anything has been saved.
	 */
	int savedIdTypePosition;
	String savedIdNumber;

	/**
	 * Stays null until the spinner reports a selection, for example when the parameters give no ID
	 * types and no adapter is set.
	 */
	String selectedIdType;

	@Override
	public void onBundleReceived(Bundle arguments) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.anyone_to_anyone_transfer_step2_layout, container, false);

		senderMsisdnField = (ContactsAutocompleteCustomEditText) rootView.findViewById(R.id.edit_sender_msisdn_anyone_step2);
		senderNameField = (CustomEditText) rootView.findViewById(R.id.edit_sender_name_anyone_step2);
		idTypeSpinner = (Spinner) rootView.findViewById(R.id.edit_sender_id_type_anyone_step2);
		idNumberField = (CustomEditText) rootView.findViewById(R.id.edit_sender_id_number_anyone_step2);
		amountField = (AmountEditText) rootView.findViewById(R.id.anyone_to_anyone_amount);

		nextButton = (Button) rootView.findViewById(R.id.button_anyone_to_anyone_transfer_step2_next);

		ArrayList<String> idTypes = Parameters.getDefault().getIdTypes();

		// The adapter is set only for a non-empty list; otherwise the spinner has no items to
		// select.
		if (idTypes != null && idTypes.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_expandable_list_item_1, android.R.id.text1, idTypes);
			idTypeSpinner.setAdapter(adapter);
		}
		idTypeSpinner.setOnItemSelectedListener(new IdTypeSelectionListener(this));

		setShowProgress(false);

		bindClickListener(nextButton);

		restoreSavedFields();

		return rootView;
	}

	void restoreSavedFields() {
		if (savedSenderMsisdn != null) {
			senderMsisdnField.setText(savedSenderMsisdn);
		}
		if (savedSenderName != null) {
			senderNameField.setText(savedSenderName);
		}
		// getSelectedItemPosition returns -1 (AdapterView.INVALID_POSITION) when nothing is
		// selected, and this check skips that value.
		if (savedIdTypePosition > -1) {
			idTypeSpinner.setSelection(savedIdTypePosition);
		}
		if (savedIdNumber != null) {
			idNumberField.setText(savedIdNumber);
		}
	}

	@Override
	protected boolean isActionValid() {
		boolean result = false;
		// Every field is checked so each shows its own error; the amount's check alone decides
		// whether result may become true.
		boolean valid = true;

		// The empty check and the validateMsisdn check set the same error, but only a non-empty
		// number reaches validateMsisdn.
		String senderMsisdn = senderMsisdnField.getText().toString();
		if ("".equals(senderMsisdn)) {
			valid = false;
			senderMsisdnField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_sender_msisdn_hint_invalid, R.drawable.ico_phone_error);
		} else if (!validateMsisdn(senderMsisdnField)) {
			valid = false;
			senderMsisdnField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_sender_msisdn_hint_invalid, R.drawable.ico_phone_error);
		}
		if ("".equals(senderNameField.getText().toString())) {
			valid = false;
			senderNameField.setErrorConfiguration(R.string.anyone_to_anyone_transfer_sender_name_hint_invalid, R.drawable.ico_phone_error);
		}
		// Both "" and "12,5" fail here and show the amount error. "12.5" passes, and result
		// becomes true only if the phone and name checks also passed.
		if (TextUtils.isEmpty(amountField.getText().toString()) || !isAmountParsable(amountField.getText().toString())) {
			amountField.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.amount_ico_error);
		} else if (valid) {
			result = true;
		}

		return result;
	}

	/**
	 * Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3", so " 1e3 "
	 * counts as parsable.
	 */
	private static boolean isAmountParsable(String text) {
		try {
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onRequestStart(ApiRequestManager apiRequestManager) {
		// The text is saved before going to step 3 so that restoreSavedFields can refill the form
		// when this view is created again.
		savedSenderMsisdn = senderMsisdnField.getText().toString();
		savedSenderName = senderNameField.getText().toString();
		savedIdTypePosition = idTypeSpinner.getSelectedItemPosition();
		savedIdNumber = idNumberField.getText().toString();

		// no request needed here: go straight to the next step
		handleResponse(apiRequestManager,(RequestContext)null);
	}


	@Override
	public void handleResponse(ApiRequestManager apiRequestManager, RequestContext response) {

		AnyoneToAnyoneTransferStep3Fragment step3Fragment = new AnyoneToAnyoneTransferStep3Fragment();
		// isActionValid has already checked that the amount parses as a number.
		transferArgs.putFloat(AnyoneToAnyoneTransferStep3Fragment.KEY_AMOUNT, Float.parseFloat(amountField.getText().toString()));
		// The value from getPhoneNumber is sent here, while validation and the saved copy use the
		// field's raw text.
		transferArgs.putString(AnyoneToAnyoneTransferStep3Fragment.KEY_SENDER_MSISDN, senderMsisdnField.getPhoneNumber());
		transferArgs.putString(AnyoneToAnyoneTransferStep3Fragment.KEY_SENDER_NAME, senderNameField.getText().toString());
		// This can be null if the spinner never selected an item.
		transferArgs.putString(AnyoneToAnyoneTransferStep3Fragment.KEY_SENDER_ID_TYPE, selectedIdType);
		transferArgs.putString(AnyoneToAnyoneTransferStep3Fragment.KEY_SENDER_ID_NUMBER, idNumberField.getText().toString());
		// Step 3 copies the values out of the bundle in onBundleReceived before it is shown.
		step3Fragment.onBundleReceived(transferArgs);
		((MsfMainActivity) getActivity()).showFragment(step3Fragment);
	}

	@Override
	public String getTitle() {

		return getString(R.string.anyone_to_anyone_transfer_menu_name);
	}

	@Override
	public boolean isBalanceVisible() {
		return true;
	}



}
