package com.cyvafen.mfsapp.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.ProgressDialogFragment;
import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.List;

/**
 * Hosts the device registration steps: phone input, code confirmation and, when enabled, a
 * security question. The steps are built only after header enrichment has succeeded.
 */
public class MsfRegisterDeviceActivity extends FragmentActivity {

	public static final String KEY_GUID = "PARAM_GUID";

	private static final String KEY_CURRENT_FRAGMENT = "PARAM_CURRENT_FRAGEMNT";

	private FragmentManager fragmentManager;
	/**
	 * Fragments are identified by reference, so currentStepIndex() only recognises these exact
	 * instances. The array is null until setupSteps() runs.
	 */
	ResultAwareFragment[] steps;



	private ProgressDialogFragment dialog;

	/**
	 * The bundle's extras are copied into the intent. "user_rol" is read from these extras in
	 * onCreate.
	 */
	public static Intent createIntent(Activity parentActivity, Bundle bundle) {

		Intent intent = new Intent(parentActivity, MsfRegisterDeviceActivity.class);
		intent.putExtras(bundle);
		return intent;

	}


	String userRole;
	String guid;
	TextView titleView;
	TextView subTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.msf_generic_body);


		// userRole stays null when no extras arrive. With a null role,
		// ValidationListener.onSuccess never calls validateProfile.
		if (getIntent() != null) {

			if(getIntent().getExtras() != null) {
				userRole = getIntent().getExtras().getString("user_rol");
			}

			Logger.setTag(MsfRegisterDeviceActivity.class.getSimpleName());
			Logger.debug(userRole+AppPrefs.getRole(""));
		}

		// The step fragments are not created here. They are created from the header enrichment
		// callbacks, in ValidationListener or ProfileCheckCallback.
		HeaderEnrichmentHelper.checkHeaderEnrichment(
				userRole,this,new ValidationListener(MsfRegisterDeviceActivity.this));

	}

	/**
	 * Runs once header enrichment or the profile check has passed. The security question step
	 * exists only when Parameters enables it, so steps.length is 2 or 3.
	 */
	final void setupSteps() {

		if (Parameters.getDefault().isShowSecurityQuestion())
			steps = new ResultAwareFragment[] { PhoneInputFragment.newInstance(userRole),
					new ConfirmCodeFragment(), new SecurityQuestionFragment() };
		else
			steps = new ResultAwareFragment[] { PhoneInputFragment.newInstance(userRole),
					new ConfirmCodeFragment() };

		fragmentManager = getSupportFragmentManager();

		// while a code is awaited, the code step is shown on top of the phone step
		int stepIndex = 0;

		// The flag is written by ConfirmCodeFragment and removed on successful registration. While
		// it is set, the code step is reopened on return to this screen.
		if (isWaitingRegistrationCode()) {
			showStep(steps[stepIndex++]);
		}

		// The last step is added to the back stack. Only on that step does going back reveal the
		// earlier one.
		showStep(steps[stepIndex]);

		((PhoneInputFragment) steps[0]).setListener(new GuidCallback(this));

		titleView =  (TextView) findViewById(R.id.title);
		subTitleView =  (TextView) findViewById(R.id.sub_title);
		subTitleView.setVisibility(View.GONE);
		titleView.setText(R.string.register_device_title);

	}

	private boolean isWaitingRegistrationCode() {
		return AppPrefs.getPreferences().getBoolean("WAITING_REGISTRATION_CODE", false);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves -1 when no step fragment is attached yet.
		outState.putInt(KEY_CURRENT_FRAGMENT, currentStepIndex());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each step receives the current guid before it is shown. The guid is null until the phone
	 * step reports one through GuidCallback.
	 */
	void showStep(ResultAwareFragment fragment) {

		Bundle bundle = new Bundle();
		bundle.putString(KEY_GUID, guid);

		fragment.onBundleReceived(bundle);
		fragment.setBundleListener(new StepCompletionListener(this));

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.replace(R.id.content_box, fragment);

		if (fragment == steps[steps.length - 1]) {
			// add to back stack if last fragment was shown
			transaction.addToBackStack((String) null);
		}

		transaction.commit();

	}

	/**
	 * Back always closes the whole registration flow and never pops to the previous step.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Walks the fragment manager's fragments from last to first and returns the first step that is
	 * added (showing): a step left on the back stack stays in the list, and the list reuses free
	 * slots, so its order is not the order the steps were shown in.
	 * Returns -1 when none match, when the list is empty, or when steps has not been built.
	 */
	final int currentStepIndex() {

		List<?> list = getSupportFragmentManager().getFragments();
		if (list == null || list.size() == 0)
			return -1;

		int last = list.size() - 1;

		if (steps == null)
			return -1;

		for (int i = last; i >= 0; --i) {

			for (int j = 0; j < steps.length; ++j) {

				if (steps[j] == list.get(i) && steps[j].isAdded())
					return j;

			}

		}

		return -1;

	}

	@Override
	protected void onStart() {
		// enable sms waiting all time.

		super.onStart();

		// A null listener only keeps the receiver registered. ConfirmCodeFragment attaches itself
		// as listener in its own onStart.
		SmsCodeManager.getInstance().startListening(null);

	}

	@Override
	protected void onStop() {

		// Unregisters the receiver and drops the listener, so SMS messages are not parsed while
		// the screen is stopped.
		SmsCodeManager.getInstance().stopListening();

		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, MfsApp.getInstance().getString(R.string.facebook_id));

	}


	/**
	 * The role is requested only when a header-enrichment number is stored.
	 * ProfileCheckCallback compares the returned category against expectedValue.
	 */
	void validateProfile(String expectedValue) {

		ApiRequestManager request = new ApiRequestManager();

		if (!TextUtils.isEmpty(AppPrefs.getHeMsisdn(""))){
			request.fetchRole(AppPrefs.getHeMsisdn(""));
		}

		request.setListener(new ProfileCheckCallback(this, expectedValue));

	}

}
