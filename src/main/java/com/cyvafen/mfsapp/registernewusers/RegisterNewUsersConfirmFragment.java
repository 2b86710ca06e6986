/*
 * Shows the self-registration fields, received as a JSON string, as a read-only summary, checks
 * the PIN inputs, and sends either a submit or a cancel request. onBundleReceived parses the
 * fields into selfRegistrationFields, onCreateView renders one row per non-PIN field, and onClick
 * records the pressed button in selectedButtonId before calling performAction, validating first
 * only for confirm. onRequestStart reads selectedButtonId to choose the request and sends the
 * field list, now holding the typed PINs, with a new GUID and the session token. handleResponse
 * then shows a success alert, or opens a fresh form after a cancel.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ApiResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SelfRegistrationCancelResponse;
import com.cyvafen.mfsapp.api.SelfRegistrationFieldsResponse;
import com.cyvafen.mfsapp.api.SelfRegistrationRegisterResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.SelfRegistrationField;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.selfregistration.SelfRegisterFormFragment;
import com.cyvafen.mfsapp.utils.GUIDGen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewUsersConfirmFragment extends TransactionConfirmFragment {

    public static final String FIRST_NAME_PARAM= "PARAM_FIRST_NAME";
    public static final String LAST_NAME_PARAM= "PARAM_LAST_NAME";
    public static final String MOBILE_NUMBER_PARAM= "PARAM_MOBILE_NUMBER";
    public static final String ID_TYPE_PARAM = "PARAM_ID_TYPE";
    public static final String ID_NUMBER_PARAM = "PARAM_ID_NUMBER";
    public static final String DATE_OF_BIRTH_PARAM = "PARAM_DATE_OF_BIRTH";
    public static final String NATIONALITY_PARAM= "PARAM_NATIONALITY";
    public static final String RESIDENTIAL_ADDRESS_PARAM = "PARAM_RESIDENCIAL_ADDRESS";
    public static final String CRF_NUMBER_PARAM = "PARAM_CRF_NUMBER";

    private String selectedIdTypeName = null;
    private String selectedCountryName = "";
    private String selectedNationalityName = "";
    /**
     * -1 means no button has been pressed yet. onClick sets this to the clicked view's id, and
     * onRequestStart reads it to pick the request, so while it is -1 neither request is sent.
     */
    private int selectedButtonId = -1;
    /**
     * Null until onBundleReceived parses the arguments. isActionValid writes the typed PINs into
     * these entries before they are submitted or cancelled.
     */
    private ArrayList<SelfRegistrationField> selfRegistrationFields;

    @Override
    public void onBundleReceived(Bundle args) {
        // The fields arrive as a JSON array string under the JSON_ARGUMENTS key.
        String jsonStringFields = args.getString("JSON_ARGUMENTS");
        parseRegisterFields(jsonStringFields);
    }

    private void parseRegisterFields(String jsonStringFields) {
        SelfRegistrationFieldsResponse response = new SelfRegistrationFieldsResponse();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray(jsonStringFields);
            // The array is wrapped in an object under RegisterFields so that response.parse finds
            // it under that key.
            jsonObject.put("RegisterFields", jsonArray);
            response.parse(jsonObject, true);
            selfRegistrationFields = response.getFields();
        } catch (JSONException e) {
            // On a JSON error only the stack trace is printed and selfRegistrationFields keeps its
            // previous value, so a first failure leaves it null and the summary shows no rows.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId =  R.layout.fragment_selfregister_new_users_confirm;
        fee = 0f;
        total = 0f;
        amount = 0f;


        // The subtitle is part of the host activity's layout, not this fragment's, so it is looked
        // up there and may be absent.
        TextView subTitle = (TextView) getActivity().findViewById(R.id.selfregistration_subtitle_label);

        if (subTitle != null) {
            subTitle.setText(R.string.SelfRegistration_ConfirmDescription);
        }
        final View view = inflater.inflate(layoutId, null);
        // Both buttons go to this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.button_sr_confirm).setOnClickListener(this);
        view.findViewById(R.id.button_sr_cancel).setOnClickListener(this);

        ViewGroup fieldContainer = (ViewGroup) view.findViewById(R.id.selfregistration_confirm_container);
        ViewGroup fieldTemplate=null;
        if(selfRegistrationFields!=null && selfRegistrationFields.size()>0){

            // PIN fields are not shown in the summary
            for(SelfRegistrationField field: selfRegistrationFields){
                if(!field.getType().equalsIgnoreCase("pin")) {

                        // Each shown field gets its own inflated row, labelled with the field's
                        // default description and showing its current value, appended in list
                        // order.
                        fieldTemplate = (ViewGroup) inflater.inflate(R.layout.fragment_register_new_users_confirm_fieldtemplate, null);
                        TextView fieldLabel = (TextView) fieldTemplate.findViewById(R.id.register_new_users_confirm_label);
                        TextView fieldValue= (TextView) fieldTemplate.findViewById(R.id.register_new_users_confirm_value);
                        if(fieldLabel!=null){
                            fieldLabel.setText(field.getName().getDefaultDescription()+"");
                        }
                        if(fieldValue!=null){
                            fieldValue.setText(field.getFieldValue()+"");
                        }
                        fieldContainer.addView(fieldTemplate);
                }
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
    if(v!=null){
        // The id is stored before performAction so onRequestStart can read it. Confirm goes ahead
        // only when isActionValid passes, while cancel goes ahead without validation.
        selectedButtonId = v.getId();
            if (selectedButtonId == R.id.button_sr_confirm && isActionValid()) {
                performAction();
            } else if (selectedButtonId == R.id.button_sr_cancel) {
                performAction();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        // A fresh GUID is made on every request start. Only the submit path saves it under
        // REQUEST_GUID, using commit() so the write finishes synchronously before the request is
        // issued.
        String guid = GUIDGen.getNew();
        if(selectedButtonId == R.id.button_sr_confirm){
            AppPrefs.getPreferences().edit().putString("REQUEST_GUID", guid).commit();
            requestManager.submitSelfRegistrationWithToken(selfRegistrationFields,guid,MfsApp.getInstance().getSessionToken());
        }


        if(selectedButtonId == R.id.button_sr_cancel){
            // Cancel sends the same field list and GUID but does not store the GUID.
            requestManager.cancelSelfRegistrationWithToken(selfRegistrationFields,guid,MfsApp.getInstance().getSessionToken());
        }


    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {
        hideProgress();
        // Responses are told apart by class. A registration response shows the success alert, a
        // cancel response opens a new form, and any other type only hides the progress.
        if (requestContext instanceof SelfRegistrationRegisterResponse) {
            JSONObject response = (JSONObject)((ApiResponse)requestContext).getRawJson();
            // txId stays empty when the raw JSON is null, lacks TransactionID, or getString
            // throws.
            String txId = "";
            if (response != null) {
                if(response.has("TransactionID")){
                    try {
                        txId = response.getString("TransactionID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The alert text is the success message followed by the transaction id. Its button
            // runs ConfirmClickListener, which dismisses the alert and navigates back.
            showAlert(getSuccessTitle(), buildConfirmationText(txId)+" Transaction id: "+txId, new ConfirmClickListener(this));
        } else if (requestContext instanceof SelfRegistrationCancelResponse) {
            navigateToNewForm();
        }
    }

    @Override
    public boolean isActionValid() {
        boolean valid=true;


        // Each child of the PIN container is tagged with the SelfRegistrationField it edits.
        // Without the container the check returns true.
        ViewGroup  pinContainer = (ViewGroup) getView().findViewById(R.id.selfregistration_pin_container);

        SelfRegistrationField currentField;

        if(pinContainer!=null){
            // The loop does not stop at the first failure, so every invalid PIN row gets its own
            // error shown.
            for(int j=0;j<pinContainer.getChildCount();j++){

                try {
                    currentField = (SelfRegistrationField) pinContainer.getChildAt(j).getTag();
                    View pinContainerView = pinContainer.getChildAt(j);

                    if(pinContainerView!=null  && currentField!=null){


                        PinCustomEditText pin = (PinCustomEditText) pinContainerView.findViewById(R.id.edit_pincode);
                        PinCustomEditText repeat = (PinCustomEditText) pinContainerView.findViewById(R.id.edit_repeat_pincode);
                        // A mandatory PIN fails when isNumericDataOnly2 is false or its length is
                        // outside the field's limits. The entry is then cleared and an error
                        // naming the field is shown.
                        if ((pin != null) && (currentField.isMandatory() && (!pin.isNumericDataOnly2() || !isValidFieldLength(pin.getEditText().getText().toString(),currentField)))) {
                            valid = false;
                            String message = String.format(getResources().getString(R.string.SelfRegistration_value_error), currentField.getName().getDefaultDescription());
                            pin.setText("");

                            pin.setErrorConfiguration(message,R.drawable.amount_ico_error);
                        } else if(currentField.isRepeat() && (repeat!=null) && ((!pin.getEditText().getText().toString().equals(repeat.getEditText().getText().toString())))){
                            valid=false;
                            int message = R.string.SelfRegistration_failed_field_validation;
                            repeat.setText("");
                            repeat.setErrorConfiguration(message,R.drawable.amount_ico_error);
                        }
                        // Whatever the outcome, the typed PIN is copied into the matching entry of
                        // selfRegistrationFields, found by indexOf using equals, so the request
                        // carries it. A field not in the list is skipped.
                        int position = selfRegistrationFields.indexOf(currentField);
                        if(position>-1){
                            selfRegistrationFields.get(position).setFieldValue(pin.getEditText().getText().toString());
                        }

                    }

                } catch(ClassCastException cex){
                    // A child whose tag is not a SelfRegistrationField fails the cast, which fails
                    // the whole check. A null tag casts without error and the child is skipped.
                    valid = false;
                }

            }


        }

        return valid;
    }

    /**
     * Checks the value's length against both limits. For example, with min 4 and max 6, "123"
     * fails because 3 < 4, "1234" passes, and "1234567" fails because 7 > 6.
     */
    private  boolean isValidFieldLength(String value, SelfRegistrationField field) {
        Boolean valid = true;

        int minLength = field.getMinLength();
        int maxLength = field.getMaxLength();

        // a negative limit means no limit
        if(minLength >= 0 && value.length() < minLength){
            valid = false;
        }
        if(maxLength >= 0 && value.length() > maxLength){
            valid = false;
        }
        return valid;
    }

    /**
     * Replaces the content frame with a new registration form.
     */
    private void navigateToNewForm() {
        SelfRegisterFormFragment selfRegisterFormFragment =  new SelfRegisterFormFragment();
        // The transaction is not added to the back stack.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame,selfRegisterFormFragment);
        fragmentTransaction.commit();
    }

    private void navigateToDeviceRegistration() {
        // Finishing the current activity after starting device registration keeps Back from
        // returning here.
        Intent then = new Intent(getActivity(), MsfRegisterDeviceActivity.class);
        getActivity().startActivity(then);
        getActivity().finish();
    }

    @Override
    public void showFragment(Fragment fragment){
        // Replaces content_frame the same way navigateToNewForm does, without adding to the back
        // stack.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame,fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected String buildConfirmationText(String transactionId) {
        // transactionId is not used here, because handleResponse appends the id to this text
        // itself.
        String msg =  getResources().getString(R.string.SelfRegistration_SuccessMessage);
        return msg;
    }

    @Override
    public boolean isBalanceVisible() {
        // This screen never shows a balance.
        return false;
    }

    @Override
    public void handleDefaultError(ApiRequestManager requestManager, RequestContext context) {


        super.handleDefaultError(requestManager,context);

    }

    @Override
    protected void handleInvalidSim(ApiRequestManager requestManager, RequestContext context) {
        // An invalid-SIM result is shown as a user-already-exists alert. Its button only dismisses
        // the alert, so the user stays on this screen.
        showAlert(R.string.dear_customer, R.string.user_aleady_exists_error,
                new CancelClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
