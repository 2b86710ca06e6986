/*
 * Second registration step: it collects the SMS code and the PIN, validates them and sends an OTP
 * verification for the current guid. The guid comes from the step bundle, falls back to the
 * REQUEST_GUID preference in onStart, and is kept across recreation through the saved state. While
 * started, the fragment is the SmsCodeManager listener, so an arriving code fills an empty code
 * field. handleResponse posts RegistrationSuccessRunnable to the UI thread, and statuses 12, 5 and
 * 6 are routed to the PIN, expired-SMS and invalid-SMS alerts.
 */
package com.cyvafen.mfsapp.registration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.components.TermsAndConditionsView;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class ConfirmCodeFragment extends ResultAwareFragment implements SmsCodeManager.SmsCodeListener {

	protected static final String LOG_TAG = "sv.tigo.mfsapp";

	CustomEditText receivedCodeInput;
	PinCustomEditText pinInput;

	TermsAndConditionsView termsView;
	private Button startButton;
	private Button commitButton;

	/**
	 * Registration id passed to verifyOtp; it stays null when neither the bundle, the preference
	 * nor the saved state supplied one.
	 */
	String guid;

	@Override
	public void onBundleReceived(Bundle bundle) {

		// Reads the guid the activity stored under KEY_GUID; showStep passes the activity's guid,
		// which is null until the phone step reports one.
		guid = bundle.getString(MsfRegisterDeviceActivity.KEY_GUID);

	}

	@Override
	public void onStart() {

		super.onStart();

		// Registered before the last code is read, so codes that arrive while the fragment is
		// visible reach onCodeReceived; onStop clears it again.
		SmsCodeManager.getInstance().setListener(this);

		String currentCode = receivedCodeInput.getText().toString();

		String requestGUID = AppPrefs.getPreferences().getString(
				"REQUEST_GUID", null);
		// A guid from the bundle or the saved state wins; the preference is only a fallback while
		// guid is still null.
		if ((requestGUID != null) && (guid == null)) {
			guid = requestGUID;
		}

		String lastSMSCode = SmsCodeManager.getInstance().getLastCode();
		// Prefills a code that arrived before this fragment started, but never overwrites text the
		// user has already typed.
		if ((lastSMSCode != null) && (TextUtils.isEmpty(currentCode))) {
			receivedCodeInput.setText(lastSMSCode);
		}

	}

	@Override
	public void onStop() {

		// Cleared before super.onStop, so codes received after this point only update lastCode in
		// the manager.
		SmsCodeManager.getInstance().setListener(null);
		super.onStop();

	}

	@Override
	public String getHeaderMessage() {

		return "Device_Registration_Confirmation";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.msf_register_device_input_code_layout, null);

		receivedCodeInput = (CustomEditText) rootView
				.findViewById(R.id.edit_received_code);
		pinInput = (PinCustomEditText) rootView
				.findViewById(R.id.edit_pincode);

		termsView = (TermsAndConditionsView) rootView.findViewById(R.id.register_device_terms);
		
		startButton = (Button) rootView.findViewById(R.id.registrate_start_registration);
		
		// The start button restarts SMS listening and pops the back stack; see
		// StartRegistrationClickListener.
		startButton.setOnClickListener(new StartRegistrationClickListener(this));

		// hide the terms for an already registered device

		if (!Parameters.getDefault().isRegisterDeviceEnabled()) {

			// Only checked when device registration is disabled by parameters; a stored validated
			// guid then hides the terms, which also skips their check in isActionValid.
			boolean isRegisteredDevice = AppPrefs.getValidatedGuid(null) != null;

			if (isRegisteredDevice)
				termsView.setVisibility(View.GONE);

		}

		// add the auto trim feature
		receivedCodeInput.setAutoTrimFeature(true);
		pinInput.setAutoTrimFeature(true);

		commitButton = (Button) rootView
				.findViewById(R.id.button_commit);
		bindClickListener(commitButton);

		// Marks the flow as waiting for a code, so the activity opens on this step when it is
		// built again; RegistrationSuccessRunnable removes the flag.
		setWaitingRegistrationCode();

		return rootView;
	}

	private void setWaitingRegistrationCode() {

		// set the flag true

		AppPrefs.getPreferences().edit()
				.putBoolean("WAITING_REGISTRATION_CODE", true).commit();

	}

	/**
	 * Runs every check rather than stopping at the first failure, so all invalid fields show their
	 * errors at once; if any of the three views is null it returns true.
	 */
	@Override
	protected boolean isActionValid() {

		boolean succes = true;

		if (receivedCodeInput != null && pinInput != null && termsView != null) {

			String receivedCode = receivedCodeInput.getText().toString();
			String pincode = pinInput.getText().toString();

			// Terms are only checked while visible; hidden terms count as accepted.
			if (termsView.getVisibility() == View.VISIBLE) {

				if (termsView.isAccepted()) {

					termsView.setError(null);

				} else {
					termsView.setError(getString(R.string.terms_and_conditions_error_hint));
					succes = false;
				}

			}

			if (TextUtils.isEmpty(receivedCode)) {

				receivedCodeInput
						.setErrorConfiguration(
								R.string.phone_error_hint,
								R.drawable.ico_user_error);
				succes = false;

			}

			// A PIN can pass this digit test and still fail the full-length check below, which
			// also shows an alert; both checks set the same field error.
			if (TextUtils.isEmpty(pincode) || !TextUtils.isDigitsOnly(pincode)) {

				pinInput.setErrorConfiguration(
						R.string.pincode_error_hint,
						R.drawable.ico_key_error);
				succes = false;

			}

			if (!(pinInput.hasFullPinLength() && pinInput.isNumericDataOnly2())) {
				pinInput.setErrorConfiguration(
						R.string.pincode_error_hint,
						R.drawable.ico_key_error);
				showAlert(R.string.dear_customer,
						R.string.error_invalid_pin_message, null);
				succes = false;
			}

		}

		return succes;

	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {

		// The fields are read when the request is sent.
		String pin = pinInput.getText().toString();
		String otp = receivedCodeInput.getText().toString();
		requestManager.verifyOtp(guid, pin, otp);
	}

	@Override
	public void onResponseReceived(ApiRequestManager requestManager, RequestContext requestContext) {

		// On a non-zero status the progress is hidden before the base class dispatches the
		// response; on status 0 it stays up and RegistrationSuccessRunnable decides what happens
		// to it.
		if(requestContext.getStatusCode()!=0){
			hideProgress();
		}

		super.onResponseReceived(requestManager, requestContext);
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {
		final RequestContext context = requestContext;

		// Posted to the UI thread because the runnable changes the fragment's progress and views.
		getActivity().runOnUiThread(new RegistrationSuccessRunnable(this, context));

	}

	@Override
	public void handleDefaultError(ApiRequestManager requestManager,
			RequestContext requestContext) {

		// Only statuses 12, 5 and 6 get their own alerts; every other status goes to the base
		// handler.
		switch (requestContext.getStatusCode()) {

		case 12:
			onInvalidPin(requestManager, requestContext);
			break;
		case 5:
			onExpiredSms(requestManager, requestContext);
			break;
		case 6:
			onInvalidSms(requestManager, requestContext);
			break;

		default:
			super.handleDefaultError(requestManager, requestContext);
			break;
		}

	}

	/**
	 * The alert's button clears the form and sends a back press to the activity; see
	 * ExpiredSmsClickListener.
	 */
	public void onExpiredSms(ApiRequestManager requestManager,
			RequestContext requestContext) {
		showAlert(R.string.error_expired_sms_title,
				R.string.error_expired_sms_message,
				new ExpiredSmsClickListener(this));
	}

	/**
	 * Flags the code field and shows an alert whose button only dismisses it, leaving the entered
	 * values for correction.
	 */
	public void onInvalidSms(ApiRequestManager requestManager,
			RequestContext requestContext) {
		receivedCodeInput.setErrorConfiguration(
				R.string.received_code_hint,
				R.drawable.ico_user_error);
		showAlert(R.string.error_invalid_sms_title,
				R.string.error_invalid_sms_message,
				new InvalidSmsClickListener(this));
	}

	public void onInvalidPin(ApiRequestManager requestManager,
			RequestContext requestContext) {
		pinInput.setErrorConfiguration(
				R.string.pincode_error_hint,
				R.drawable.ico_key_error);
		showAlert(R.string.error_invalid_pin_title,
				R.string.error_invalid_pin_message,
				new InvalidPinClickListener(this));
	}

	/**
	 * Called by SmsCodeManager; the field is filled on the UI thread and only when it is still
	 * empty.
	 */
	@Override
	public void onCodeReceived(String code) {

		if (TextUtils.isEmpty(receivedCodeInput.getText().toString())) {

			getActivity().runOnUiThread(new SetCodeRunnable(this, code));

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Stored under GUID and read back in onActivityCreated when a saved state exists.
		outState.putString("GUID", guid);

		super.onSaveInstanceState(outState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {

			guid = savedInstanceState.getString("GUID");

		}

	}

}
