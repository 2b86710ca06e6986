/*
 * Collects the phone number, and sometimes an email, for device registration, and sends the
 * requests that register the device. The stored number is filled in when the activity is created.
 * onRequestStart picks a GUID, then either registers the device at once or first fetches the role.
 * handleResponse compares the role with the one passed to newInstance before it registers. Other
 * responses go to a runnable on the UI thread, which reports the GUID to the listener and stores
 * the number. The runnables read requestGuid, so it must be set in onRequestStart before any
 * response arrives.
 */
package com.cyvafen.mfsapp.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.GetRoleResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.OkDialogFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.GUIDGen;
import com.cyvafen.mfsapp.utils.Logger;

public class PhoneInputFragment extends ResultAwareFragment {
	
	/**
	 * Arguments key for the role; newInstance stores it, and onCreate reads it back for the check
	 * in handleResponse.
	 */
	private static final String USER_ROLE_KEY = "user_role";
	
    CustomEditText phoneField;
    private TextView emailLabel;
    private CustomEditText emailField;
    private String userRole;
    /**
     * Package-visible so the two saved-phone runnables can read it, together with requestGuid and
     * phoneField.
     */
    OnPhoneSavedListener listener;
    /**
     * The GUID chosen in onRequestStart; it is sent with registerDevice and passed to the
     * listener.
     */
    String requestGuid;
    /**
     * True only when both header-enrichment parameters are off; it picks the status-first flow in
     * onRequestStart and the role check in handleResponse.
     */
    private boolean headerEnrichmentOff = !Parameters.getDefault().isHeaderEnrichmentEnabled() && !Parameters.getDefault().isAgentHeaderEnrichmentEnable();
    /**
     * Create the fragment through this factory: onCreate reads the role from getArguments(), which
     * would be null with the plain constructor.
     */
    public static PhoneInputFragment newInstance(String role) {
    	PhoneInputFragment pf = new PhoneInputFragment();
    	Bundle b = new Bundle();
    	b.putString(USER_ROLE_KEY, role);
    	pf.setArguments(b);
		return pf;
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	userRole = getArguments().getString(USER_ROLE_KEY);
    }
    
	@Override
	public void onBundleReceived(Bundle bundle) {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.msf_register_device_input_phone_layout, null);
        phoneField = (CustomEditText) layout.findViewById(R.id.edit_phone);
        // With header enrichment on, the number cannot be edited unless test mode is also on.
        if ( Parameters.getDefault().isHeaderEnrichmentEnabled() && !Parameters.getDefault().isHeaderEnrichmentTestEnabled()){        	
        	phoneField.getEditText().setEnabled(false);
        }
        
        // emailField stays null unless this option is on; isActionValid and onRequestStart use
        // that null to choose the email branch.
        if (Parameters.getDefault().isShowEmailFieldInRegistration()) {
        	emailLabel = (TextView) layout.findViewById(R.id.label_email);
        	emailLabel.setVisibility(View.VISIBLE);
        	
        	emailField = (CustomEditText) layout.findViewById(R.id.edit_email);
        	emailField.setVisibility(View.VISIBLE);
        }
        phoneField.setAutoTrimFeature(true);

        Button commitButton = (Button) layout.findViewById(R.id.button_commit);
        bindClickListener(commitButton);

        // Clears any WAITING_REGISTRATION_CODE flag each time the view is built.
        clearWaitingRegistrationCode();

        return layout;
    }
    
	@Override
	public String getHeaderMessage() {
		return "Device_Registration";
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Parameters.getDefault();
        // A stored number is filled into the field; with none, the field keeps what the layout
        // gives it.
        String msisdn = AppPrefs.getMsisdn(null);        
        if(msisdn !=null) {
        	phoneField.setText(msisdn);
        }
    }

    private void clearWaitingRegistrationCode() {
        if (AppPrefs.getPreferences().contains("WAITING_REGISTRATION_CODE"))
            AppPrefs.getPreferences().edit().remove("WAITING_REGISTRATION_CODE").commit();
    }

    @Override
    protected boolean isActionValid() {
    	// phoneField is set in onCreateView, so once the view exists the phone branch runs and
    	// also checks the email when that field is shown.
    	if(phoneField != null)
    		return validateMsisdn(phoneField) && (emailField == null || validateEmail(true, emailField));
    	else if (emailField !=null)
    		return validateEmail(true, emailField);
    	else 
    		return false;
    }
    
    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        // Drops the last code kept by SmsCodeManager before any new request goes out.
        SmsCodeManager.getInstance().clearLastCode();

        // requestGuid takes the stored validated GUID, or a new one when none is stored.
        String correlationId = AppPrefs.getValidatedGuid(null);

        // A new GUID is also saved as REQUEST_GUID, which SecurityQuestionFragment reads; a reused
        // validated GUID is not saved again.
        if (correlationId == null)
            AppPrefs.getPreferences().edit().putString("REQUEST_GUID", requestGuid = GUIDGen.getNew()).commit();
        else
            requestGuid = correlationId;

        // With an email field there is no role check: the device is registered with the email, and
        // the email is then saved to preferences.
        if (emailField != null) {
        	requestManager.registerDevice(requestGuid, phoneField.getText().toString(), emailField.getText().toString(), "");
        	AppPrefs.setEmail(emailField.getText().toString());
        	
        } else {
			if (headerEnrichmentOff) {
        		// Only the role is fetched here; registration waits until handleResponse sees a
        		// matching category.
        		requestManager.fetchRole(phoneField.getText().toString());
			} else {
				// Both requests are sent together, and the role result is never compared.
				requestManager.registerDevice(requestGuid, phoneField.getText().toString(), "", "");
				requestManager.fetchRole(phoneField.getText().toString());
			}
		}
    }

    @Override
    public void handleNetworkError(ApiRequestManager requestManager, BaseRequest request) {
    	// On a network error the user gets a retry alert whose button only dismisses it.
    	showRetryAlert(new PhoneCommitClickListener(this));
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext context) {
		if (headerEnrichmentOff) {
	    	Logger.debug(context.getClass().getCanonicalName());
	    	if (context instanceof GetRoleResponse) {
	    		// A null category hides the progress indicator and offers a retry.
	    		if (((GetRoleResponse)context).getCategory() != null) {
	    			Logger.debug(getArguments().getString(USER_ROLE_KEY));
	    			// The match is exact and case-sensitive; a category of "cashagent" registers
	    			// for role "cashagent", and any other value shows the wrong-profile dialog.
	    			if (((GetRoleResponse)context).getCategory().equals(userRole)) {
	    				requestManager.registerDevice(requestGuid, phoneField.getText().toString(), "", "");
	    			} else {
						hideProgress();
						OkDialogFragment d = new OkDialogFragment();
						d.setDialogTitle(getString(R.string.wrong_profile_title));
						// Only the exact role "cashagent" gets the agent message; every other role
						// gets the subscriber message.
						if (userRole.equals("cashagent")) {
							d.setMessage(getString(R.string.wrong_agent_rol_message));
						} else {
							d.setMessage(getString(R.string.wrong_subscriber_rol_message));
						}
						
						d.setClickListener(new WrongProfileClickListener(this));
						
						d.show(getChildFragmentManager(), "");
						
					}
	    		} else {
	    			hideProgress();
	    			showRetryAlert(new PhoneCommitClickListener(this));
	    		}
	        } else {
	        	// Any response that is not a role response lands here. runOnUiThread runs the
	        	// runnable at once when already on the UI thread; otherwise it is queued and may
	        	// run after notifyDone.
	        	getActivity().runOnUiThread(new PhoneSavedRunnable(this));
	            notifyDone();
	    	}
	    } else {
	    	// Every response takes this path, a GetRoleResponse included, because the role is not
	    	// checked.
	    	getActivity().runOnUiThread(new PhoneSavedFallbackRunnable(this));
            notifyDone();
	    }
    }

    /**
     * The listener may stay null; both runnables then skip the callback but still save the number.
     */
    public void setListener(OnPhoneSavedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Receives the GUID used for registration once a response other than a role response is
     * handled.
     */
    public interface OnPhoneSavedListener {
        void onPhoneSaved(String guid);
    }

    public OnPhoneSavedListener getListener() {
        return listener;
    }
}
