/*
 * Shows the values entered on the form step and sends them for registration or cancellation. The
 * field list arrives as a JSON array under JSON_ARGUMENTS and is parsed into registerFields.
 * onCreateView then lists every non-pin field as a label and value pair. A click on confirm or
 * cancel stores the button id in lastClickedId before performAction runs, and onRequestStart reads
 * that id to choose between the submit and cancel requests, so the click must come first.
 * handleResponse then shows a success alert that leads to device registration, or returns to a new
 * form after a cancel.
 */
package com.cyvafen.mfsapp.selfregistration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ApiResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SelfRegistrationCancelResponse;
import com.cyvafen.mfsapp.api.SelfRegistrationRegisterResponse;
import com.cyvafen.mfsapp.api.SelfRegistrationFieldsResponse;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.SelfRegistrationField;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.cyvafen.mfsapp.utils.GUIDGen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirmation step of the self-registration.
 * Lists the entered values and submits them.
 */
public class SelfRegisterConfirmFragment extends TransactionConfirmFragment {

    public final static String FIRST_NAME_KEY = "PARAM_FIRST_NAME";
    public final static String LAST_NAME_KEY = "PARAM_LAST_NAME";
    public final static String MOBILE_NUMBER_KEY = "PARAM_MOBILE_NUMBER";
    public final static String ID_TYPE_KEY = "PARAM_ID_TYPE";
    public final static String ID_NUMBER_KEY = "PARAM_ID_NUMBER";
    public final static String DATE_OF_BIRTH_KEY = "PARAM_DATE_OF_BIRTH";
    public final static String NATIONALITY_KEY = "PARAM_NATIONALITY";
    public final static String RESIDENTIAL_ADDRESS_KEY = "PARAM_RESIDENCIAL_ADDRESS";
    public final static String CRF_NUMBER_KEY = "PARAM_CRF_NUMBER";

    /**
     * Parsed from the arguments in onCreate. It stays null when there are no arguments or parsing
     * fails, which leaves the summary empty. The same entries receive PIN values in isActionValid
     * and go out with the request.
     */
    private ArrayList<SelfRegistrationField> registerFields;
    private String guidValue = null;
    private String fieldValueText = "";
    private String statusText = "";
    /**
     * Id of the last clicked view, -1 until a click; onRequestStart sends nothing unless it
     * matches the confirm or cancel button.
     */
    private int lastClickedId = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form step passes the fields as arguments, which a recreated fragment keeps.
        if (getArguments() != null) {
            onBundleReceived(getArguments());
        }
    }

    @Override
    public void onBundleReceived(Bundle args) {
        // The form step stores a Gson array of the fields under this key.
        parseRegisterFields(args.getString("JSON_ARGUMENTS"));
    }

    /**
     * Wraps the bare array in an object under RegisterFields, the shape handed to
     * SelfRegistrationFieldsResponse.parse here and in the form step, then takes the parsed list.
     * On a JSONException only the stack trace is printed, and registerFields keeps its earlier
     * value.
     */
    private void parseRegisterFields(String jsonFields) {
        SelfRegistrationFieldsResponse deposit = new SelfRegistrationFieldsResponse();
        try {
            JSONObject json = new JSONObject();
            json.put("RegisterFields", new JSONArray(jsonFields));
            deposit.parse(json, true);

            registerFields = deposit.getFields();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_selfregister_new_users_confirm;

        // The inherited amount fields are zeroed, because this step lists field values rather than
        // an amount.
        fee = 0f;
        total = 0f;
        amount = 0f;

        // Sets the layout header title
        TextView subtitleLabel = (TextView) getActivity().findViewById(com.cyvafen.mfsapp.R.id.selfregistration_subtitle_label);
        if (subtitleLabel != null) {
            subtitleLabel.setText(R.string.SelfRegistration_ConfirmDescription);
        }

        View view = inflater.inflate(layoutId, null);
        view.findViewById(R.id.button_sr_confirm).setOnClickListener(this);
        view.findViewById(R.id.button_sr_cancel).setOnClickListener(this);

        ViewGroup container_confirm = (ViewGroup) view.findViewById(R.id.selfregistration_confirm_container);
        if (registerFields != null && registerFields.size() > 0) {
            for (SelfRegistrationField field : registerFields) {
                // Pin fields are left out of the summary, so PIN values are never displayed here.
                if (!field.getType().equalsIgnoreCase("pin")) {
                    ViewGroup itemContainer = (ViewGroup) inflater.inflate(R.layout.fragment_register_new_users_confirm_fieldtemplate, null);
                    TextView fieldLabel = (TextView) itemContainer.findViewById(R.id.register_new_users_confirm_label);
                    TextView fieldValue = (TextView) itemContainer.findViewById(R.id.register_new_users_confirm_value);
                    Log.d(SelfRegisterConfirmFragment.class.getCanonicalName(), field.getName().getDefaultDescription());
                    // A field described as Registration Number keeps the template's label text,
                    // though its value is still shown.
                    if (fieldLabel != null && !field.getName().getDefaultDescription().equals("Registration Number")) {
                        fieldLabel.setText(field.getName().getDefaultDescription() + "");
                    }
                    if (fieldValue != null) {
                        // Concatenating with an empty string turns the value into text; a null
                        // value is shown as null.
                        fieldValue.setText(field.getFieldValue() + "");
                    }

                    container_confirm.addView(itemContainer);
                }
            }

        }


        return view;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The id is stored before performAction because onRequestStart reads it to pick the
            // request. Confirm proceeds only when isActionValid passes, while cancel skips
            // validation. Any other id is recorded but starts nothing.
            lastClickedId = v.getId();
            if (lastClickedId == R.id.button_sr_confirm && isActionValid()) {
                performAction();
            } else if (lastClickedId == R.id.button_sr_cancel) {
                performAction();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRequestStart(ApiRequestManager query) {
        // Each request gets a fresh GUID. The confirm path saves it under REQUEST_GUID with
        // commit, a synchronous write, before submitting. The cancel path sends its own GUID
        // without saving it.
        String guidValue = GUIDGen.getNew();
        if (lastClickedId == R.id.button_sr_confirm) {
            AppPrefs.getPreferences().edit().putString("REQUEST_GUID", guidValue).commit();

            query.submitSelfRegistration(registerFields, guidValue);
        }
        // The two ids differ, so at most one request is sent; with lastClickedId at -1, neither
        // is.
        if (lastClickedId == R.id.button_sr_cancel) {
            query.cancelSelfRegistration(registerFields, guidValue);
        }
    }

    @Override
    public void handleResponse(ApiRequestManager request, RequestContext response) {
        // Progress is hidden for every response, including types not handled below, which are
        // otherwise ignored.
        hideProgress();
        // Stays empty when the raw JSON is missing, lacks TransactionID, or the read fails, so the
        // message then ends with an empty id.
        String transactionId = "";
        if (response instanceof SelfRegistrationRegisterResponse) {

            // Every SelfRegistrationRegisterResponse is an ApiResponse, so the cast holds.
            JSONObject rawJson = ((ApiResponse) response).getRawJson();
            if (rawJson != null && rawJson.has("TransactionID")) {
                try {
                    transactionId = rawJson.getString("TransactionID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // buildConfirmationText ignores its argument, so the id is appended here. With
            // TransactionID T1, the text is the success string followed by Transaction id: T1.
            showAlert(getSuccessTitle(), buildConfirmationText(transactionId) + " Transaction id: " + transactionId, new ConfirmButtonClickListener(this));

        } else if (response instanceof SelfRegistrationCancelResponse) {

            // After a cancel response the user starts over on a new form, which replaces this
            // fragment in content_frame.
            openNewForm();
        }
    }


    @Override
    public boolean isActionValid() {
        boolean ret = true;

        //Verifica que sea dos pin iguales
        ViewGroup containerPIN = (ViewGroup) getView().findViewById(R.id.selfregistration_pin_container);
        if (containerPIN != null) {
            for (int i = 0; i < containerPIN.getChildCount(); i++) {
                try {
                    // A child whose tag is not a SelfRegistrationField throws ClassCastException,
                    // which fails validation; a child without a tag is skipped.
                    SelfRegistrationField field = (SelfRegistrationField) containerPIN.getChildAt(i).getTag();
                    View view = containerPIN.getChildAt(i);

                    if (view != null && field != null) {
                        PinCustomEditText editTextComponent = (PinCustomEditText) view.findViewById(R.id.edit_pincode);
                        PinCustomEditText editTextConfirmComponent = (PinCustomEditText) view.findViewById(R.id.edit_repeat_pincode);
                        // A mandatory PIN must be numeric and within its length bounds, or its
                        // input is cleared and marked. An optional PIN skips these checks but
                        // still goes through the repeat check.
                        if (editTextComponent != null &&
                                (field.isMandatory() && (!editTextComponent.isNumericDataOnly2()
                                        || !isValueWithinLength(editTextComponent.getEditText().getText().toString(), field)))) {
                            editTextComponent.setText("");
                            editTextComponent.setErrorConfiguration(
                                    String.format(getResources().getString(R.string.SelfRegistration_value_error),
                                            field.getName().getDefaultDescription()), R.drawable.amount_ico_error);
                            ret = false;
                        } else {
                            if (field.isRepeat() &&
                                    editTextConfirmComponent != null && !editTextComponent.getEditText().getText().toString().equals(
                                    editTextConfirmComponent.getEditText().getText().toString())) {
                                editTextConfirmComponent.setText("");
                                editTextConfirmComponent.setErrorConfiguration(R.string.SelfRegistration_failed_field_validation
                                        , R.drawable.amount_ico_error);
                                ret = false;
                            }
                        }

                        // The entered PIN is copied into the matching list entry whatever the
                        // checks found. indexOf uses equals, so a tag that matches no entry gives
                        // -1 and the value is dropped.
                        int index = registerFields.indexOf(field);
                        if (index > -1) {
                            registerFields.get(index).setFieldValue(editTextComponent.getEditText().getText().toString());
                        }
                    }
                } catch (ClassCastException e) {
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * A negative bound disables that side, and the minimum is checked first. With min 4 and max 6,
     * 123 and 1234567 fail and 1234 passes; with min 0, an empty value passes.
     */
    private boolean isValueWithinLength(String value, SelfRegistrationField srField) {
        Boolean ret = true;

        int minLength = srField.getMinLength();
        int maxLength = srField.getMaxLength();

        if (minLength >= 0 && value.length() < minLength) {
            ret = false;
        } else if (maxLength >= 0 && value.length() > maxLength) {
            ret = false;
        }
        return ret;
    }


    /**
     * The new form is created without fields or field views, so it starts over from nothing.
     */
    private void openNewForm() {
        SelfRegisterFormFragment f = new SelfRegisterFormFragment();
        FragmentActivity activity = getActivity();
        FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
        t.replace(R.id.content_frame, f);
        t.commit();
    }

    /**
     * Called from ConfirmButtonClickListener after a successful registration. The activity is
     * finished after device registration starts, so Back does not return to this flow.
     */
    final void openDeviceRegistration() {
        Intent intent = new Intent(getActivity(), MsfRegisterDeviceActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Replaces content_frame without adding a back stack entry.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }


    @Override
    protected String buildConfirmationText(String transactionId) {
        return getResources().getString(R.string.SelfRegistration_SuccessMessage);
    }

    @Override
    public boolean isBalanceVisible() {
        return false;
    }


    @Override
    public void handleDefaultError(ApiRequestManager query, RequestContext rsp) {
        super.handleDefaultError(query, rsp);
    }

    @Override
    protected void handleInvalidSim(ApiRequestManager query, RequestContext rsp) {
        // An invalid-SIM response ends the flow: the alert's button dismisses it and finishes the
        // activity through CancelButtonClickListener.
        showAlert(R.string.dear_customer, R.string.user_aleady_exists_error, new CancelButtonClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
