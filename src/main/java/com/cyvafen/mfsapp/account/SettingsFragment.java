/*
 * Runs the settings screen, which offers buttons for language, PIN and security question, shows
 * account details from AppPrefs, and lists the registered devices fetched from the server.
 * pendingAction and pin are shared between the delete-all PIN dialog and onRequestStart. A value
 * of REQUEST_CODE_DELETE sends a deregister-all request, and any other value fetches the device
 * list, which is what the call from onActivityCreated does. handleResponse turns a
 * DeviceListResponse into one tappable row per device that opens DeviceDetailFragment. A
 * successful DeregisterAllResponse clears local registration and restarts registration. Parameters
 * flags decide which sections and buttons are visible.
 */
package com.cyvafen.mfsapp.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.DeregisterAllResponse;
import com.cyvafen.mfsapp.api.DeviceListResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.model.Device;
import com.cyvafen.mfsapp.model.Language;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.registration.SmsCodeManager;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.List;

public class SettingsFragment extends ResultAwareFragment {

	private Button languageButton;
	private Button pinButton;
	private Button securityQuestionButton;
	private Button deregisterAllButton;
	private View deviceSection;
	private TextView msisdnText;
	private TextView nameText;
	private TextView registrationDateText;
	private TextView duiText;
	private TextView duiTypeText;
	private View registrationDateLayout;
	private View nameLayout;
	private View separator;
	private View duiLayout;
	/**
	 * Marker value placed in pendingAction to request deregistering all devices. It shares the
	 * value 1 with REQUEST_CODE_CONFIRM, the dialog's target request code.
	 */
	protected static final int REQUEST_CODE_DELETE = 1;

	PincodeDialogFragment deleteAllDialog;
	private List<Device> devices;
	private static final int REQUEST_CODE_CONFIRM = 1;
	/**
	 * A value of 0 means fetch the device list. The dialog sets it to REQUEST_CODE_DELETE, and
	 * onRequestStart resets it before sending so that later requests fetch again.
	 */
	int pendingAction;
	/**
	 * The PIN from the delete-all dialog, sent with the deregister-all request.
	 */
	String pin = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.settings, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		languageButton = (Button) getView().findViewById(
				R.id.settings_language_button);
		pinButton = (Button) getView()
				.findViewById(R.id.settings_pincode_button);
		deviceSection = (View) getView().findViewById(
				R.id.settings_device_section);

		registrationDateLayout = (View) getView()
				.findViewById(
						R.id.settings_registration_date_layout);
		duiLayout = (View) getView().findViewById(
				R.id.settings_registration_DUI_layout);
		// Hidden by default and shown again only when device registration is enabled.
		registrationDateLayout.setVisibility(View.GONE);
		nameLayout = (View) getView().findViewById(
				R.id.settings_name_layout);
		separator = (View) getView().findViewById(
				R.id.separator_2b);

		securityQuestionButton = (Button) getView().findViewById(
				R.id.settings_question_button);
		deregisterAllButton = (Button) getView().findViewById(
				R.id.settings_device_button);
		if (Parameters.getDefault().isRegisterDeviceEnabled()) {
			deviceSection.setVisibility(View.VISIBLE);
			registrationDateLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the section's space in the layout.
			deviceSection.setVisibility(View.INVISIBLE);
		}
		if (!Parameters.getDefault().isShowSecurityQuestion()) {
			securityQuestionButton.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}
		languageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLanguageScreen();
			}
		});

		pinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChangePinScreen();
			}
		});

		securityQuestionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSecurityQuestionScreen();
			}
		});

		msisdnText = (TextView) getView().findViewById(
				R.id.settings_msisdn_text);
		nameText = (TextView) getView().findViewById(
				R.id.settings_name_text);
		registrationDateText = (TextView) getView().findViewById(
				R.id.settings_registration_date_text);
		duiText = (TextView) getView().findViewById(
				R.id.settings_registration_DUI_text);
		duiTypeText = (TextView) getView().findViewById(
				R.id.settings_registration_DUIType_text);
		String accountName = AppPrefs.getPreferences().getString(
				"ACCOUNT_NAME", "");
		// A null or empty stored name hides the whole name row.
		if (accountName == null || accountName.length() == 0) {
			nameLayout.setVisibility(View.GONE);
		} else {
			nameText.setText(accountName);
		}
		duiLayout.setVisibility(View.GONE);
		// The profile row is shown only when the settings flag is on and a role is stored. The
		// role text itself fills duiText.
		if (Parameters.getDefault().isShowUserProfileInSettings()
				&& AppPrefs.getRole(null) != null) {
			duiLayout.setVisibility(View.VISIBLE);
			duiTypeText.setText(getString(R.string.profile));
			duiText.setText(AppPrefs.getRole(null));
		}
		if (!Parameters.getDefault().isShowDeregisterAllDevicesButton()) {
			deregisterAllButton.setVisibility(View.GONE);
		}
		deregisterAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteAllConfirm();
			}
		});

		// refreshHeader fills the language and MSISDN first. performAction then runs with
		// pendingAction still 0, so the device list is requested.
		refreshHeader();
		performAction();
	}

	@Override
	public String getHeaderMessage() {
		return "Settings_Menu";
	}

	private void refreshHeader() {
		String language = AppPrefs.getPreferences().getString(
				"language", "");

		// The first language whose code equals the stored one names the button. If none match, the
		// button keeps its layout text.
		for (Language lang : Language.getAll()) {
			if (lang.getCode().equals(language)) {
				languageButton.setText(lang.getName());
				break;
			}
		}

		String msisdn = AppPrefs.getMsisdn("");
		msisdnText.setText(msisdn);
		// The date starts blank and is filled in handleResponse from the device marked as
		// currently in use.
		String registrationDate = "";
		registrationDateText.setText(registrationDate);

	}

	/**
	 * Responsible for handling navigation to the PIN change screen
	 */
	protected void openChangePinScreen() {
		ChangePincodeFragment fragment = new ChangePincodeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 0);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	/**
	 * Responsible for handling navigation to security question
	 */
	protected void openSecurityQuestionScreen() {
		showFragment(new SecurityQuestionFragment());
	}

	/**
	 * Responsible for handling navigation to Language
	 */
	protected void openLanguageScreen() {
		showFragment(new LanguageFragment());
	}

	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		if (pendingAction == REQUEST_CODE_DELETE) {
			// Reset before sending so any following request goes back to fetching devices.
			pendingAction = 0;
			requestManager.deregisterAllDevices(
					MfsApp.getInstance().getSessionToken(),
					AppPrefs.getMsisdn(""), pin);

		} else {
			requestManager.fetchDevices(MfsApp.getInstance().getSessionToken());
		}
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager,
			RequestContext requestContext) {
		if (requestContext instanceof DeviceListResponse) {
			devices = ((DeviceListResponse) requestContext).getDevices();
			ViewGroup container = (ViewGroup) getView().findViewById(
					R.id.settings_device_containter);
			// Each device becomes one inflated row appended to the container.
			for (Device device : devices) {
				// Populate device list into custom layout
				View childView = LayoutInflater.from(getActivity()).inflate(
						R.layout.settings_device_item, null);
				TextView model = (TextView) childView
						.findViewById(R.id.settings_device_model);
				TextView msisdn = (TextView) childView
						.findViewById(R.id.settings_device_msisdn);
				model.setText(device.getManufacturer() + " - "
						+ device.getModel());
				msisdn.setText(getString(com.cyvafen.mfsapp.R.string.registration_date) + ": " + Utils.dateformater(
						device.getRegistrationDate(), getActivity()));
				// The Device is kept as the row's tag so the shared click handler can recover it
				// from the clicked view.
				childView.setTag(device);
				// The device in use is highlighted and suffixed with "this device", and its date
				// fills the header's registration date.
				if (device.isIsCurrentlyInUse()) {
					model.setTextColor(getResources().getColor(
							R.color.backgroud_tigo_blue));
					model.setText(model.getText().toString() + " ("+getString(R.string.this_device)+")");
					registrationDateText.setText(Utils.dateformater(
							device.getRegistrationDate(), getActivity()));
				}

				childView.setClickable(true);
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Object tag = v.getTag();
						if (tag instanceof Device) {
							Device device = (Device) tag;
							openDeviceDetail(device);
						}
					}
				});
				container.addView(childView);
			}
		} else if (requestContext instanceof DeregisterAllResponse) {
			// Only a successful result resets registration; otherwise nothing happens.
			if (((DeregisterAllResponse) requestContext).isSuccess()) {
				Toast.makeText(getActivity(),
						R.string.device_successfully_deleted,
						Toast.LENGTH_SHORT).show();
				SharedPreferences prefs = AppPrefs.getPreferences();
				SmsCodeManager.getInstance().startListening(null);
				if (prefs.contains("VALIDATED_GUID")) {
					prefs.edit().remove("VALIDATED_GUID").commit();
				}
				AppPrefs.setDeviceRegistered(false);
				Intent intent = new Intent(getActivity(),
						MsfRegisterDeviceActivity.class);
				startActivity(intent);
				getActivity().finish();

			}
		}
	}

	protected void openDeviceDetail(Device device) {
		DeviceDetailFragment fragment = new DeviceDetailFragment();
		Gson gson = new Gson();
		// Gson turns the device into JSON under DEVICE_KEY, which DeviceDetailFragment parses back
		// in onCreateView.
		String json = gson.toJson(device);
		Bundle bundle = new Bundle();
		bundle.putString(DeviceDetailFragment.DEVICE_KEY, json);
		fragment.setArguments(bundle);
		// After a single device is deleted, the detail screen calls back here and refreshDevices
		// runs.
		fragment.setDeleteCallback(new DeviceDetailFragment.DeviceChangeCallback() {
			@Override
			public void onDeviceChanged(Device device) {
				refreshDevices();
			}
		});

		showFragment(fragment);
	}

	protected void refreshDevices() {

	}

	@Override
	protected boolean isActionValid() {
		return true;
	}

	@Override
	public String getTitle() {
		return getString(R.string.action_settings);
	}

	@Override
	public void onResponseReceived(ApiRequestManager requestManager,
			RequestContext requestContext) {
		// shouldRefresh is set before the base class handles the response.
		shouldRefresh = true;
		super.onResponseReceived(requestManager, requestContext);
	}

	protected void showDeleteAllConfirm() {
		deleteAllDialog = new PincodeDialogFragment();
		// Below Jelly Bean the dialog gets the DialogOk style, otherwise CommonDialog.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			deleteAllDialog.setStyle(0,
					R.style.DialogOk);
		else
			deleteAllDialog.setStyle(0,
					R.style.CommonDialog);

		deleteAllDialog.setDialogTitle(getString(R.string.please_confirm_you_want_to_delete_all_device_title));
		deleteAllDialog.setTargetFragment(this, REQUEST_CODE_CONFIRM);
		deleteAllDialog.show(getActivity().getSupportFragmentManager(), null);
		deleteAllDialog
				.setPromptText(getString(R.string.please_confirm_you_want_to_delete_all_device_message));
		deleteAllDialog
				.setNextClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Storing the PIN and setting pendingAction before performAction makes
						// onRequestStart take the deregister-all branch instead of fetching
						// devices.
						pin = deleteAllDialog.getPinInput().getText().toString();
						deleteAllDialog.getDialog().hide();
						pendingAction = REQUEST_CODE_DELETE;
						performAction();
					}
				});
	}

}
