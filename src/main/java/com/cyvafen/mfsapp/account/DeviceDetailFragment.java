/*
 * Shows one registered device's details and lets the user deregister it after confirming with a
 * PIN. The device arrives as a JSON string in the fragment arguments. onCreateView parses it,
 * onStart binds it to the text views, and onRequestStart sends a deactivation for its GUID
 * together with the PIN taken from the dialog. The flow runs from the deregister button to the PIN
 * dialog, whose Next listener stores the PIN and calls performAction, and then to handleResponse.
 * On a DeregisterResponse, deleting the device in use clears local registration and restarts
 * registration, while deleting another device returns to the previous screen.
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
import com.cyvafen.mfsapp.api.DeregisterResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.model.Device;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.registration.SmsCodeManager;

import java.lang.reflect.Type;

public class DeviceDetailFragment extends ResultAwareFragment {

    /**
     * Argument key for the device JSON. SettingsFragment.openDeviceDetail writes it with Gson, and
     * onCreateView reads it back into a Device.
     */
    public static final String DEVICE_KEY = "DEVICE";

    private TextView msisdnText;
    private TextView registrationDateText;
    private TextView languageText;
    private TextView manufacturerText;
    private TextView modelText;
    private TextView typeText;
    private Button deregisterButton;
    private Device device;
    protected static final int REQUEST_CODE_CONFIRM = 1;
    PincodeDialogFragment confirmDialog4 ;
    /**
     * Holds the PIN typed into the confirm dialog. It starts empty and is filled by the Next
     * listener before performAction runs.
     */
    String password = "" ;

    /**
     * Supplied by the screen that opened this one. handleResponse does all of its success handling
     * only when this is non-null.
     */
    private DeviceChangeCallback deleteCallback;

    public interface DeviceChangeCallback {
        void onDeviceChanged(Device device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        // When the key is absent, device stays null and onStart leaves the text views unfilled.
        if (bundle.containsKey(DEVICE_KEY))
        {
            device = new Gson().fromJson(
                    bundle.getString(DEVICE_KEY), (Type) Device.class);
        }

        return inflater.inflate(R.layout.settings_device_detail, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        msisdnText = (TextView) getView().findViewById(R.id.settings_device_msisdn);
        registrationDateText = (TextView) getView().findViewById(R.id.settings_device_registration_date);
        languageText = (TextView) getView().findViewById(R.id.settings_device_language);
        manufacturerText = (TextView) getView().findViewById(R.id.settings_device_manufacturer);
        modelText = (TextView) getView().findViewById(R.id.settings_device_model);
        typeText = (TextView) getView().findViewById(R.id.settings_device_type);
        deregisterButton=(Button)getView().findViewById(R.id.settings_device_button);
        deregisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeregisterDialog();
            }
        });
        // The button is hidden only when both tests pass: the settings flag is off and this is not
        // the device in use. For example, flag off with another device hides it, while the current
        // device always keeps the button.
        if(!Parameters.getDefault().isShowDeregisterThisInSettings()&&!device.isIsCurrentlyInUse()){
        	deregisterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public String getHeaderMessage() {
        return "Device_Details";
    }

    /**
     * Shows the PIN dialog that confirms deregistering this device
     */
    protected void showDeregisterDialog() {
    	confirmDialog4=new PincodeDialogFragment(); 
    	// Below Jelly Bean the dialog gets the DialogOk style; on newer versions it keeps its own
    	// default style.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
    	confirmDialog4.setStyle(0, R.style.DialogOk);
    	confirmDialog4.setDialogTitle(getResources().getString(R.string.please_confirm_you_want_to_delete_device_title));
    	confirmDialog4.setPromptText(getResources().getString(R.string.please_confirm_you_want_to_delete_device_message));
    	confirmDialog4.setTargetFragment(this, REQUEST_CODE_CONFIRM);
	    confirmDialog4.show(getActivity().getSupportFragmentManager(), null);
    	confirmDialog4.setNextClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	 // The PIN is captured before performAction so that onRequestStart, which sends it,
        	 // sees the typed value rather than the empty default.
        	 password = confirmDialog4.getPinInput().getText().toString();
        	 confirmDialog4.getDialog().hide();  
        	 performAction();
         }
      });
    }
    @Override
    public void onStart() {
        super.onStart();
        
        if (device != null)
        {
            msisdnText.setText(device.getMSISDN());
            registrationDateText.setText(device.getRegistrationDate());
            manufacturerText.setText(device.getManufacturer());
            modelText.setText(device.getModel());
            typeText.setText(device.getType());
        }
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:

			break;
		}
	}

    @Override
    public void onBundleReceived(Bundle bundle) {
    }

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		// Sends the session token, this device's GUID and the confirmed PIN.
		requestManager.deactivateGuid(MfsApp.getInstance().getSessionToken(), device.getGUID(),password);
	}

	@Override
	public void handleResponse(ApiRequestManager requestManager,
			RequestContext requestContext) {
		if (requestContext instanceof DeregisterResponse) {
			if(deleteCallback!=null){
                deleteCallback.onDeviceChanged(device);
                Toast.makeText(getActivity(), R.string.device_successfully_deleted, Toast.LENGTH_SHORT).show();
                AnalyticsTracker.trackButtonPress(getActivity(), "ui_action", "button_press", "Delete_Device_Button");
                // Removing the device in use invalidates this installation's registration, so
                // local state is reset instead of just leaving the detail screen.
                if(device.isIsCurrentlyInUse()){
                	SharedPreferences prefs = AppPrefs.getPreferences();
    		    	SmsCodeManager.getInstance().startListening(null);

    		    	// VALIDATED_GUID is removed and the device is marked unregistered.
    		    	// Registration then starts again, and finishing the activity keeps the user
    		    	// from navigating back into the account screens.
    		    	if (prefs.contains("VALIDATED_GUID"))
    		    	{
    		    		prefs.edit().remove("VALIDATED_GUID").commit();
    		    	}
    		    	AppPrefs.setDeviceRegistered(false);
    		    	Intent intent = new Intent(getActivity(), MsfRegisterDeviceActivity.class);
    		        startActivity(intent);
    		        getActivity().finish();
                }else{
                	// Another device was removed, so only this detail screen is popped and the
                	// caller's callback has already been told of the change.
                	getFragmentManager().popBackStack();
                }
            }
		}
	}

	@Override
	protected boolean isActionValid() {
		return true;
	}

    public void setDeleteCallback(DeviceChangeCallback deleteCallback)
    {
        this.deleteCallback = deleteCallback;
    }

    public DeviceChangeCallback getDeleteCallback()
    {
        return deleteCallback;
    }
    
    @Override
	public String getTitle() {
		return getString(R.string.device_details);
	}
}
