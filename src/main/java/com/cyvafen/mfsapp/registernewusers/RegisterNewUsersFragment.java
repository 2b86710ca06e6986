/*
 * Builds the self-registration form from a field list returned by the server, checks what the user
 * enters, and passes the fields with their values to the confirmation fragment. onRequestStart
 * either requests the field list or, once fields and their views exist, validates them and opens
 * the confirm step. handleResponse inflates one labelled view per field, plus a confirmation view
 * for repeat fields, into fieldViews. Validation looks up views by field id and writes each value
 * back into its field object, and saved state carries each view's text across recreation.
 */
package com.cyvafen.mfsapp.registernewusers;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SelfRegistrationFieldsResponse;
import com.cyvafen.mfsapp.components.AutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomDatePicker;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectDocumentType;
import com.cyvafen.mfsapp.components.TermsAndConditionsView;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.ReferenceNumberKey;
import com.cyvafen.mfsapp.model.SelfRegistrationField;
import com.cyvafen.mfsapp.model.SelfRegistrationParams;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewUsersFragment extends ResultAwareFragment {

    Spinner documentSpinner;
    AutocompleteCustomEditText firstNameField;
    AutocompleteCustomEditText lastNameField;
    CustomEditText mobileField;
    CustomEditText emailField;
    CustomEditText addressField;
    CustomEditText pinField;
    Spinner genderSpinner;
    DatePickerDialog birthDatePicker;
    Button nextButton;
    ContactsAutocompleteCustomEditText contactsField;
    /**
     * Fields
     */
    private ArrayList<SelfRegistrationField> fields;
    /**
     * Keyed by field id, with "_confirmation" appended for the second view of a repeat field.
     * isActionValid and onSaveInstanceState find views only through these keys.
     */
    private HashMap<String, View> fieldViews = new HashMap<>();
    private TermsAndConditionsView termsView;
    /** Saved state holding entered values to put back once the field views are rebuilt. */
    private Bundle restoredValues;

    /** Names picked in the id type and country spinners (see the two selection listeners). */
    String docTypeValue;
    String countryValue;
    private String docNumberValue;
    private String lastNameValue;
    private String emailValue;
    private String phoneValue;
    private String addressValue;
    private String genderValue;
    private String pinValue;
    private String birthDateValue;
    private int formIndex;
    private int repeatIndex;

    /**
     * onSaveInstanceState stores the first name text under this key only when firstNameField is
     * non-null.
     */
    public static final String SAVE_FIRST_NAME_KEY = "PARAM_SAVE_FIRST_NAME";

    public RegisterNewUsersFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_new_users, container, false);
        nextButton = (Button) view.findViewById(R.id.button_register_new_users_next);
        termsView = (TermsAndConditionsView) view.findViewById(R.id.termsAndConditions);
        SelfRegistrationParams selfRegistrationParams = Parameters.getDefault().getSelfRegistration();
        // The terms view is hidden only when the parameters exist and ask to hide it.
        // isActionValid uses the same test to decide whether acceptance is required, so the two
        // must stay in step.
        if ((selfRegistrationParams != null) && selfRegistrationParams.isHideTermsAndConditions()) {
            termsView.setVisibility(View.GONE);
        }
        setShowProgress(false);
        bindClickListener(nextButton);
        bindClickListener(nextButton);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore, the field list is requested again and the views are rebuilt with the
        // values saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            Logger.error("onCreateView savedInstanceState");
            // The field list is rebuilt from a "FIELDS" JSON array string only when that key is
            // present. restoredValues is kept either way, so restoreFieldValue can fill the views
            // once they are built.
            if (savedInstanceState.containsKey("FIELDS")) {
                onBundleReceived(savedInstanceState);
            }
            restoredValues = savedInstanceState;
        }
        performAction();
    }

    @Override
    public String getHeaderMessage() {
        return "RegisterNewUsers";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        SelfRegistrationFieldsResponse response = new SelfRegistrationFieldsResponse();
        try {
            JSONObject jsonFields = new JSONObject();
            {
                // Wraps the array as an object with a "RegisterFields" entry before parsing. If
                // the string is not valid JSON, the exception is printed and fields keeps its
                // previous value.
                jsonFields.put("RegisterFields", new JSONArray(bundle.getString("FIELDS")));
            }
            response.parse(jsonFields, true);
            this.fields = response.getFields();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        // Validation runs only when the list is loaded and at least one view has been built; a
        // failed check leaves the form as it is, with the errors that isActionValid showed.
        // Otherwise progress is shown and the field list is fetched, and the answer arrives in
        // handleResponse.
        if (fields != null && fieldViews.size() >= 1) {
            if (isActionValid()) {
                openConfirmStep();
            }
        } else {
            showProgress();
            requestManager.fetchSelfRegistrationFields();
        }

    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext context) {
        if (context instanceof SelfRegistrationFieldsResponse) {
            this.fields = ((SelfRegistrationFieldsResponse) context).getFields();
            LinearLayout container = (LinearLayout) getView().findViewById(R.id.register_new_users_container);
            LayoutInflater layoutInflater = getLayoutInflater(getArguments());
            Locale locale = getResources().getConfiguration().locale;
            for (int i = 0; i < fields.size(); ++i) {
                if (layoutInflater != null) {
                    SelfRegistrationField field = fields.get(i);
                    // Fields whose type is "pin", in any letter case, get no view, so they are
                    // never shown or saved. isActionValid still visits them and, finding no view,
                    // stores an empty value for them.
                    if (field.getType().equalsIgnoreCase("pin")) {
                        continue;
                    }
                    ViewGroup fieldTemplate = (ViewGroup) layoutInflater.inflate(R.layout.fragment_register_new_users_fieldtemplate, null);
                    TextView label = (TextView) fieldTemplate.findViewById(R.id.fieldtemplate_label);
                    String fieldName = field.getName().getDefaultDescription();
                    // Mandatory fields get an asterisk after the default description, for example
                    // "Email*".
                    label.setText(fieldName + (field.isMandatory() ? "*" : ""));
                    View fieldView = SelfRegistrationField.getFieldTypeClass(field, getActivity());
                    fieldViews.put(field.getId(), fieldView);
                    // Puts back any text saved for this id before recreation; without saved state,
                    // the view is left as it was created.
                    restoreFieldValue(field.getId(), fieldView);
                    fieldTemplate.addView(fieldView);
                    container.addView(fieldTemplate);
                    // Repeat fields get a second view of the same type, labelled with the confirm
                    // string and stored under the id plus "_confirmation". isActionValid requires
                    // the two texts to match.
                    if (field.isRepeat()) {
                        fieldTemplate = (ViewGroup) layoutInflater.inflate(R.layout.fragment_register_new_users_fieldtemplate, null);
                        label = (TextView) fieldTemplate.findViewById(R.id.fieldtemplate_label);
                        label.setText(String.format(getResources().getString(
                                R.string.SelfRegistration_confirm_label), field.getName().getDefaultDescription()));
                        fieldView = SelfRegistrationField.getFieldTypeClass(field, getActivity());
                        fieldViews.put(field.getId() + "_confirmation", fieldView);
                        restoreFieldValue(field.getId() + "_confirmation", fieldView);
                        fieldTemplate.addView(fieldView);
                        container.addView(fieldTemplate);
                    }

                }
            }

            // Reached only for field-list responses, which ends the progress shown in
            // onRequestStart.
            hideProgress();
        }
    }

    /**
     * Requires the host activity to be MsfMainActivity, because of the cast.
     */
    @Override
    public void showFragment(final Fragment fragment) {
        ((MsfMainActivity) getActivity()).openFragment(fragment);
    }

    @Override
    protected boolean isActionValid() {
        boolean valid = false;
        SelfRegistrationParams parameters =  Parameters.getDefault().getSelfRegistration();
        // Acceptance is required whenever the terms view was left visible.
        boolean termsAndConditions =
                (parameters != null && parameters.isHideTermsAndConditions()) ? false : true;
        if (fieldViews != null && fieldViews.size() > 0) {
            valid = true;
            // Every field is checked and errors are flagged on all failing views rather than
            // stopping at the first, so valid can only turn false and never back to true.
            for (int i = 0; i < fields.size(); ++i) {
                View view = fieldViews.get(fields.get(i).getId());
                String value = "";
                Gson gson = new Gson();
                gson.toJson(fields.get(i));
                // A view of an unexpected class throws ClassCastException, which is logged. The
                // value read so far, empty if none was read, is still stored below.
                try {
                    // Types are matched by substring, so any type containing "combo" is read as a
                    // document selector. A negative selected position, meaning nothing is
                    // selected, is treated as the first item.
                    if (view != null && fields.get(i).getType().contains("combo")) {
                        SelectDocumentType docSelector = (SelectDocumentType) view;
                        int position = docSelector.getDocsView().getSelectedItemPosition();
                        position = position < 0 ? 0 : position;
                        value = ((ReferenceNumberKey) docSelector.getAdapter().getItem(position)).toString();
                    } else if (view != null && view instanceof CustomEditText) {
                        CustomEditText field = (CustomEditText) view;
                        value = field.getEditText().getText().toString();
                        // A mandatory value that fails isValueValid is cleared, and the field
                        // shows an error naming it. Optional fields never reach isValueValid here,
                        // so their minimum and maximum lengths are not checked.
                        if (fields.get(i).isMandatory() && !isValueValid(value, fields.get(i))) {
                            field.setText("");
                            field.setErrorConfiguration(String.format(getResources().getString(
                                    R.string.SelfRegistration_value_error), fields.get(i).getName().toString()), R.drawable.amount_ico_error);
                            valid = false;
                        }
                        // Phone validation runs on every phone field, even an empty optional one,
                        // while email is checked only when some text has been entered.
                        if (fields.get(i).getType().contains("phone") && !validateMsisdnText(value, field)) {
                            valid = false;
                        } else if (fields.get(i).getType().contains("email") && value.length() > 0
                                && !validateEmailText(fields.get(i).isMandatory(), value, field)) {
                            valid = false;
                        }
                        if (fields.get(i).isRepeat()) {
                            CustomEditText confirmationField = (CustomEditText) fieldViews.get(fields.get(i).getId() + "_confirmation");
                            if (confirmationField != null && !value.equals(
                                    confirmationField.getEditText().getText().toString())) {
                                confirmationField.setText("");
                                confirmationField.setErrorConfiguration(
                                        R.string.SelfRegistration_failed_field_validation, R.drawable.amount_ico_error);
                                valid = false;
                            }
                        }
                    } else if (view != null && view instanceof CustomDatePicker) {
                        CustomDatePicker field = (CustomDatePicker) view;
                        // Date fields follow the same mandatory and confirmation rules as text
                        // fields, but have no phone or email checks.
                        value = field.getText().getText().toString();
                        Log.d("JORDAN", "Value "+ value);
                        if (fields.get(i).isMandatory() && !isValueValid(value, fields.get(i))) {
                            field.setText("");
                            field.setErrorConfiguration(String.format(getResources().getString(
                                    R.string.SelfRegistration_value_error), fields.get(i).getName().toString()), R.drawable.amount_ico_error);
                            valid = false;
                        }
                        if (fields.get(i).isRepeat()) {
                            CustomDatePicker confirmationField = (CustomDatePicker) fieldViews.get(fields.get(i).getId() + "_confirmation");
                            if (confirmationField != null && !value.equals(
                                    confirmationField.getText().getText().toString())) {
                                confirmationField.setText("");
                                confirmationField.setErrorConfiguration(
                                        R.string.SelfRegistration_failed_field_validation, R.drawable.amount_ico_error);
                                valid = false;
                            }
                        }
                    }
                } catch (ClassCastException ex) {
                    Logger.debug(ex.getMessage());
                }
                // Every field, including those with no view, gets the value read in this pass, and
                // openConfirmStep serialises those values.
                fields.get(i).setFieldValue(value);
            }
            if (termsAndConditions) {
                // If the terms are not accepted, the view shows the hint and an alert repeats it.
                if (!termsView.isAccepted()) {
                    valid = false;
                    termsView.setError(getString(R.string.terms_and_conditions_error_hint));
                    showAlert(R.string.dear_customer, R.string.terms_and_conditions_error_hint, null);
                }
            }
        } else {
            // With no views built, only a generic alert is shown, and false is returned.
            showAlert(R.string.dear_customer, R.string.error_generic_try_again_message, null);
        }
        return valid;
    }

    @Override
    public String getTitle() {
        return getString(R.string.register_new_users_menu_name);
    }

    @Override
    public boolean isBalanceVisible() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error("onSaveInstanceState");
        if (firstNameField != null) {
            outState.putString(SAVE_FIRST_NAME_KEY, firstNameField.getText().toString());
        }
        // Saves the text of each text and date view under "VALUE_" plus its key, including the
        // "_confirmation" keys. Combo selections are not written here.
        for (String id : fieldViews.keySet()) {
            View fieldView = fieldViews.get(id);
            if (fieldView instanceof CustomEditText) {
                outState.putString("VALUE_" + id, ((CustomEditText) fieldView).getEditText().getText().toString());
            } else if (fieldView instanceof CustomDatePicker) {
                outState.putString("VALUE_" + id, ((CustomDatePicker) fieldView).getText().getText().toString());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns false for an empty mandatory value, and otherwise applies the length bounds
     * inclusively. For example, with a minimum of 8 and a maximum of 10, "12345678" passes while 7
     * or 11 characters fail.
     */
    private boolean isValueValid(String value, SelfRegistrationField field) {
        boolean valid = true;
        if (field.isMandatory()) {
            valid = value.length() == 0 ? false : valid;
        }

        if (valid) {
            int minLength = field.getMinLength();
            int maxLength = field.getMaxLength();
            // A negative bound turns that side's check off, so a bound of -1 means no limit on
            // that side.
            if (minLength >= 0) {
                valid = value.length() < minLength ? false : valid;
            }
            if (maxLength >= 0) {
                valid = value.length() > maxLength ? false : valid;
            }
        }
        return valid;
    }

    private void restoreFieldValue(String key, View fieldView) {
        // Does nothing when there is no saved state or no value for this key. Only text and date
        // views are ever filled.
        if (restoredValues == null || !restoredValues.containsKey("VALUE_" + key)) {
            return;
        }
        String value = restoredValues.getString("VALUE_" + key);
        if (fieldView instanceof CustomEditText) {
            ((CustomEditText) fieldView).setText(value);
        } else if (fieldView instanceof CustomDatePicker) {
            ((CustomDatePicker) fieldView).setText(value);
        }
    }

    public void openConfirmStep() {
        RegisterNewUsersConfirmFragment confirmFragment = new RegisterNewUsersConfirmFragment();

        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The confirm fragment receives the fields, carrying the values set by isActionValid, as
        // JSON under "JSON_ARGUMENTS". It is handed the bundle directly rather than through
        // fragment arguments.
        bundle.putString("JSON_ARGUMENTS", gson.toJson(this.fields).toString());
        confirmFragment.onBundleReceived(bundle);
        showFragment(confirmFragment);
    }
}
