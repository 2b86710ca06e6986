/*
 * Screen for changing the customer's PIN. It checks the three entered PINs on the device, sends
 * them with the session token through ApiRequestManager.changePin, and on a response shows an
 * alert whose button goes back and notifies the registered PinChangeListener. The integer argument
 * "key" selects the mode, 0 for a normal change and 1 for a forced one. The mode sets both the
 * hint on the old-PIN field and the header message. isActionValid, onRequestStart and
 * handleResponse override ResultAwareFragment hooks.
 */
package com.cyvafen.mfsapp.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class ChangePincodeFragment extends ResultAwareFragment{



    /**
     * Copy of the "key" argument, read again each time getHeaderMessage runs.
     */
    private int mode;
    /**
     * Package-visible so ChangePincodeClickListener can notify it after success; it may be null,
     * and that listener checks for this.
     */
    PinChangeListener listener;

     private CustomEditText oldPincodeField;
     private CustomEditText newPincodeField;
     private CustomEditText confirmPincodeField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.change_pincode, null);
        oldPincodeField = (CustomEditText) v.findViewById(R.id.change_pincode_oldpincode);
        newPincodeField = (CustomEditText) v.findViewById(R.id.change_pincode_newpincode);
        confirmPincodeField = (CustomEditText) v.findViewById(R.id.change_pincode_confirmedpincode);

        // key 1 means a forced change, where the old field takes the temporary pincode
        if (getArguments().getInt("key", 0) == 1) {
            oldPincodeField.setHint(getString(R.string.temp_pincode_hint));
        }

        bindClickListener(v.findViewById(R.id.change_pincode_button));
        return v;
    }


    @Override
    public String getHeaderMessage() {
        String value =null;
        // getArguments() must be non-null here, or this throws; a missing key reads as 0, and any
        // value other than 0 or 1 leaves the header null.
        mode = getArguments().getInt("key", 0);
        switch (mode) {
            case 0:
                value = "Change_PIN";
                break;
            case 1:
                value = "Force_Pincode_Change";
                break;
        }

        return value;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager apiRequestManager) {
        // The fields are sent as typed; all format checks live only in isActionValid.
        apiRequestManager.changePin(MfsApp.getInstance().getSessionToken(),
                oldPincodeField.getText().toString(),
                newPincodeField.getText().toString(),
                confirmPincodeField.getText().toString());
    }

    @Override
    public void handleResponse(ApiRequestManager apiRequestManager, RequestContext responseContext) {
        // Any response that reaches this method is treated as success, and the alert's button runs
        // ChangePincodeClickListener.
        showAlert(R.string.dear_customer, R.string.pincode_successfully_changed, new ChangePincodeClickListener(this));
    }

    @Override
    protected boolean isActionValid() {

        // Generic alert text, kept unless a more specific message is chosen below.
        String stringValue = getString(R.string.error_pincode_invalid);
        // Becomes true only if the old PIN passes, and every later failure forces it back to
        // false, so it ends true only when all checks pass.
        boolean validationResult = false;

        // A field fails when it is empty, shorter than the configured PIN length, or holds a
        // non-digit; longer all-digit input still passes. A failing field is cleared and gets an
        // error hint and icon.
        if ((oldPincodeField.getText().length() == 0 ) || (oldPincodeField.getEditText().length() < Parameters.getDefault().getPinCodeDigits()) || isNumeric(oldPincodeField.getEditText().getText().toString()) == false) {

            oldPincodeField.setText("");
            oldPincodeField.setErrorConfiguration(R.string.please_enter_your_pincode, R.drawable.ico_key_error);
        }else{
            validationResult = true;
        }
        if ((newPincodeField.getText().length() == 0) || (newPincodeField.getEditText().length() < Parameters.getDefault().getPinCodeDigits()) || isNumeric(newPincodeField.getEditText().getText().toString()) == false) {

            newPincodeField.setText("");
            newPincodeField.setErrorConfiguration(R.string.please_enter_your_pincode, R.drawable.ico_key_error);
            // The alert names the new PIN only when the old PIN passed; if the old PIN also
            // failed, the generic text stays. For example, a valid old PIN and a new PIN of "12",
            // with a PIN length of 4, gives the new-PIN message.
            stringValue = (validationResult)?getString(R.string.new_pincode)+": "+getString(R.string.error_pincode_invalid):stringValue;
            validationResult = false;
         }

        if ((confirmPincodeField.getText().length() == 0) || (confirmPincodeField.getEditText().length() < Parameters.getDefault().getPinCodeDigits()) || isNumeric(confirmPincodeField.getEditText().getText().toString()) == false) {

            confirmPincodeField.setText("");
            confirmPincodeField.setErrorConfiguration(R.string.reenter_new_pincode_hint, R.drawable.ico_key_error);
            // In the same way, the reenter hint becomes the alert text only when both earlier
            // fields passed.
            stringValue = (validationResult)?getString(R.string.reenter_new_pincode_hint):stringValue;
            validationResult = false;
         }

        // The two new PINs are compared only after all three fields pass the format checks, so a
        // mismatch is reported only in that case.
        if (validationResult && !newPincodeField.getText().toString().equals(confirmPincodeField.getText().toString())) {

            confirmPincodeField.setText("");
            confirmPincodeField.setErrorConfiguration(R.string.new_pincodes_do_not_match,R.drawable.ico_key_error);
            stringValue = getString(R.string.new_pincodes_do_not_match);
            validationResult = false;
        }

        // A single alert covers all failures and carries the one message chosen above; it has no
        // button listener.
        if (!validationResult) {

            showAlert(getString(R.string.dear_customer),
                    stringValue,
                    null);

        }
        return validationResult;
    }

    @Override
    public String getTitle() {
        return getString(R.string.change_your_pin);
    }

    @Override
    public void setFinishCallback(PinChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public PinChangeListener getFinishCallback() {
        return this.listener;
    }

    /**
     * The pattern matches zero or more digits, so an empty string counts as numeric; the length
     * checks before each call are what reject empty input.
     */
    private boolean isNumeric(String value) {
        return value.matches("\\d*");
    }

    public interface PinChangeListener{
        public void onPinChanged();
    }
}
