/*
 * Drives app startup. onCreate requests settings, and handleResponse first blocks versions older
 * than the server minimum. On a configuration response it then clears stored menu versions,
 * settles the language and routes the user. openRegisterOrLogin sends unregistered devices, or
 * devices still waiting for a code, to the register banner or UserTypeActivity, and all others to
 * the login banner or LoginCheckFragment. Language selection and banners return through
 * onActivityResult. The same registration condition appears in openRegisterOrLogin,
 * onActivityResult and onPinChanged.
 */
package com.cyvafen.mfsapp.startup;

import com.cyvafen.mfsapp.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ConfigurationResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.banners.MfsBannerActivity;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.language.MfsSelectLanguageActivity;
import com.cyvafen.mfsapp.login.LoginCheckFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.ui.UserTypeActivity;
import com.cyvafen.mfsapp.utils.CompareAppVersions;
import com.cyvafen.mfsapp.utils.ConnectionUtil;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.Arrays;

/**
 * Fragment that is used as splash screen to show at startup of the app.
 */
public class SplashFragment extends ResultAwareFragment implements ChangePincodeFragment.PinChangeListener {

	/**
	 * These values are sent as the BANNER_TYPE extra, and BANNER_TYPE_REGISTER is also matched
	 * against the banner activity's result code.
	 */
	public static final int BANNER_TYPE_REGISTER = 1;
	public static final int BANNER_TYPE_LOGIN = 2;
	public static final int BANNER_REQUEST_CODE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts in onCreate, so it runs once per fragment instance rather than on
		// each view recreation.
		performAction();

	}

	@Override
	public void onBundleReceived(Bundle bundle) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.splash_fragment, null);
	}

	@Override
	protected void onRequestStart(ApiRequestManager apiManager) {
		apiManager.fetchSettings();
	}

	@Override
	public void handleResponse(ApiRequestManager apiManager,
			RequestContext requestContext) {

		// CHECK APP VERSION IS SUPPORTED BY API
		String currentVersion = MfsApp.getInstance().getVersionName();
		String minAppVersion = Parameters.getDefault().getMinAppVersion();
		Logger.debug(currentVersion + " ext " + minAppVersion);
		// A null minimum or version name skips the check. Only a compare result of -1 counts as
		// too old, and the exit alert then stops all routing.
		if (minAppVersion != null
				&& currentVersion != null
				&& CompareAppVersions.compare(currentVersion, minAppVersion) == -1) {
			showAlert(R.string.dear_customer,
					R.string.app_not_supported, new ExitClickListener(this));
		} else {

			// If it is a configuration response
			if (requestContext instanceof ConfigurationResponse) {

				// Clear menu list versions
				AppPrefs.clearMenuAdapters();
				// check language
				if (Arrays.asList(
						Parameters.getInstance().getSupportedLanguages())
						.contains("en_GH")) {
					Utils.setApplicationLanguage("en_GH");
					this.openRegisterOrLogin();
				} else if (applyStoredLanguage()) {
					this.openRegisterOrLogin();
				} else {
					openLanguageSelection();
				}
			}
		}

	}

	
	@Override
	protected boolean isActionValid() {
		return false;
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {

	}

	/**
	 * Adds the login check fragment to the activity
	 */
	private void showLoginFragment() {

		LoginCheckFragment loginCheckFragment = new LoginCheckFragment();
		loginCheckFragment
				.setFinishCallback(this);
		// LoginExitListener finishes the activity when the check reports it is done.
		loginCheckFragment.setListener(new LoginExitListener(this));
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(loginCheckFragment, null).commit();
	}

	private boolean isWaitingForRegistrationCode() {
		// The default is false, so a missing key counts as not waiting.
		return AppPrefs.getPreferences().getBoolean("WAITING_REGISTRATION_CODE", false);
	}

	/**
	 * Registration needs the role, which UserTypeActivity asks for before it opens
	 * MsfRegisterDeviceActivity (as the banner path does).
	 */
	private void openRegisterDevice() {
		startActivity(new Intent(getActivity(), UserTypeActivity.class));
		// Finishing keeps the splash activity out of the back stack.
		getActivity().finish();
	}

	private void openRegisterOrLogin() {

		// A registered device that is still waiting for a code also goes to registration.
		if (Parameters.getDefault().isRegisterDeviceEnabled()
				&& (!this.isDeviceRegistered()
				|| this.isWaitingForRegistrationCode())) {

			// first time ask if already registered or need to register
			Logger.setTag(SplashFragment.class.getName());
			if (Parameters.getDefault().getCarrusels() != null
					&& Parameters.getDefault().getCarrusels().getRegister() != null) {
				Logger.debug(Parameters.getDefault().getCarrusels().getRegister()
						.getType());
			}
			// The banner returns to onActivityResult under BANNER_REQUEST_CODE.
			if (Parameters.getDefault().getCarrusels() != null
					&& Parameters.getDefault().getCarrusels().getRegister() != null)
				this.openBanner(BANNER_TYPE_REGISTER);

			else
				this.openRegisterDevice();

		} else {
			if (Parameters.getDefault().getCarrusels() != null
					&& Parameters.getDefault().getCarrusels().getLogin() != null)
				this.openBanner(BANNER_TYPE_LOGIN);
			else
				this.showLoginFragment();
		}

	}

	private void openLanguageSelection() {
		// Request code 2 is matched in onActivityResult.
		startActivityForResult(new Intent(getActivity(),
				MfsSelectLanguageActivity.class), 2);
	}

	private void openBanner(int cods) {
		Intent intent = new Intent(getActivity(), MfsBannerActivity.class);
		intent.putExtra("BANNER_TYPE", cods);
		startActivityForResult(intent, BANNER_REQUEST_CODE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Check if the user has registered the device
	 */
	private boolean isDeviceRegistered() {
		// Both the registered flag and a validated GUID are needed; if either is missing, the
		// device counts as unregistered.
		return AppPrefs.isDeviceRegistered(false) == true
				&& AppPrefs.getValidatedGuid(null) != null;
	}

	/**
	 * Applies the saved language if there is one and reports whether one existed.
	 */
	private boolean applyStoredLanguage() {
		String languageCode = AppPrefs.getPreferences().getString(
				"language", null);
		if (languageCode != null) {
			Utils.setApplicationLanguage(languageCode);
		}
		return languageCode != null;
	}

	/**
	 * Handle result and see which values are returned
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled language choice ends the app. On success, routing continues and the phone
		// number lookup starts, and this is the only place that lookup runs.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				this.openRegisterOrLogin();
				fetchMsisdn();
				Logger.debug("Language selected");
			} else {
				Logger.debug("Language NOT selected");
				getActivity().finish();

			}
		} else if (requestCode == BANNER_REQUEST_CODE) {
			// The result code picks the path: BANNER_TYPE_REGISTER checks registration again, 2
			// opens the self-registration URL in a viewer, and any other code finishes the
			// activity.
			if (resultCode == BANNER_TYPE_REGISTER) {

					if (Parameters.getDefault().isRegisterDeviceEnabled()
							&& (!this.isDeviceRegistered()
							|| this.isWaitingForRegistrationCode())) {
						startActivity(new Intent(getActivity(),
								UserTypeActivity.class));
						getActivity().finish();
					} else {
						this.showLoginFragment();
					}

			} else if (resultCode == 2) {
				String url = Parameters.getDefault().getSelfRegistration()
						.getURL();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				getActivity().startActivity(i);
				getActivity().finish();

			} else {
				getActivity().finish();
			}

		}
	}

	/**
	 * When pin is changed, continue to device registration or login
	 */

	@Override
	public void onPinChanged() {
		// This uses the same registration test as openRegisterOrLogin but skips the banner step.
		if (Parameters.getDefault().isRegisterDeviceEnabled()
				&& (!this.isDeviceRegistered()
				|| this.isWaitingForRegistrationCode())) {
			this.openRegisterDevice();
		} else {
			this.showLoginFragment();
		}
		
	}
	
	private void fetchMsisdn() {
		ConnectionUtil connectionUtil = new ConnectionUtil();
		// MsisdnListener handles the reply and stores the number in preferences.
		connectionUtil.get("http://test.mobilecloud.example/app/msisdn.php", new MsisdnListener(this));
	}

}
