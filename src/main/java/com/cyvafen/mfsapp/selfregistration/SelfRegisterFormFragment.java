/*
 * Builds the registration form from a field list fetched from the server, checks the entered
 * values and passes them to the confirm step. onRequestStart fetches the list while registerFields
 * is null or fieldViews is empty; otherwise it validates and opens the confirm step.
 * handleResponse creates one view per displayable field, plus a second view for each repeat field,
 * and keys them in fieldViews by field id. isActionValid reads those views and writes each value
 * back into registerFields. openConfirmStep then sends that list as Gson JSON to
 * SelfRegisterConfirmFragment.
 */
package com.cyvafen.mfsapp.selfregistration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SelfRegistrationFieldsResponse;
import com.cyvafen.mfsapp.components.CustomDatePicker;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectDocumentType;
import com.cyvafen.mfsapp.components.TermsAndConditionsView;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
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

/**
 * <p>
 * First step of the self-registration: builds the form from the received
 * field list and validates the entered values.
 */

public class SelfRegisterFormFragment extends ResultAwareFragment {

	public final static String SAVE_FIRST_NAME_KEY = "PARAM_SAVE_FIRST_NAME";

    Button nextButton;
    TermsAndConditionsView termsView;
	private ArrayList<SelfRegistrationField> registerFields;
    /**
     * Views keyed by field id, plus id_confirmation for the second view of a repeat field; a later
     * field with the same id replaces the earlier view. A non-empty map is what marks the form as
     * built.
     */
    private HashMap<String, View> fieldViews = new HashMap<>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selfregister_new_users, null);
        nextButton = (Button) view.findViewById(R.id.button_register_new_users_next);
        termsView = (TermsAndConditionsView) view.findViewById(R.id.termsAndConditions);
        SelfRegistrationParams srParams = Parameters.getDefault().getSelfRegistration();
        // Hidden when the self-registration parameters say so; isActionValid reads the same flag
        // and then skips the acceptance check.
        if(srParams != null && srParams.isHideTermsAndConditions()){
            termsView.setVisibility(View.GONE);
        }

		setShowProgress(false);
        bindClickListener(nextButton);
        return view;
	}

    private void resetState() {
    }

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// On restore, fields come from the "FIELDS" entry and the field list is fetched again to
		// rebuild the form; with no saved state the field list is fetched.
		if (savedState != null) {
			Logger.error("onCreateView savedInstanceState");

			if (savedState.containsKey("FIELDS")) {
				onBundleReceived(savedState);
			}
			performAction();

		} else {
			performAction();
		}
	}

	@Override
	public String getHeaderMessage() {
		return "RegisterNewUsers";
	}

	@Override
	public void onBundleReceived(Bundle b) {
		// Reads a JSON array of fields under FIELDS, wraps it under RegisterFields for the parser,
		// and keeps the result. A JSONException only prints the trace and leaves registerFields
		// unchanged.
		Logger.error("initForm");
		SelfRegistrationFieldsResponse operationsProfile = new SelfRegistrationFieldsResponse();
		try {
			JSONObject operations = new JSONObject();
			operations.put("RegisterFields",
					new JSONArray(b.getString("FIELDS")));

			operationsProfile.parse(operations, true);
			registerFields = operationsProfile.getFields();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

    @Override
    protected void onRequestStart(ApiRequestManager query) {
        // Validation needs both a field list and at least one view; otherwise the list is fetched.
        // Right after creation fieldViews is empty, so the first call fetches, and once
        // handleResponse has built views the next call validates. A list made only of pin fields
        // leaves fieldViews empty, so every call fetches again.
        if (registerFields != null && fieldViews.size() >= 1){
            if (isActionValid()){
                openConfirmStep();
            }
        }else{
            // The progress shown here is hidden in handleResponse once the form is built.
            showProgress();
            query.fetchSelfRegistrationFields();
        }
    }

	@Override
	public void handleResponse(ApiRequestManager query, RequestContext rsp) {
		if (rsp instanceof SelfRegistrationFieldsResponse) {

            // The fetched list replaces any list restored from saved state.
            registerFields = ((SelfRegistrationFieldsResponse) rsp).getFields();
            LinearLayout scrollContainerView = (LinearLayout) getView().findViewById(R.id.register_new_users_container);

			// Form views are created only after the fields response arrives, so a restored
			// instance gets its form views by fetching again.
			LayoutInflater inflater = getLayoutInflater(getArguments());
            Locale locale = getResources().getConfiguration().locale;
			for (int i = 0; i < registerFields.size(); i++) {
				// Without an inflater no views are created, but progress is still hidden below.
				if (inflater != null) {

                    final SelfRegistrationField field = registerFields.get(i);

                    // Pin fields and the field with id registartionForm get no view.
                    if(!field.getType().equalsIgnoreCase("pin") && !field.getId().equals("registartionForm")) {

                        ViewGroup itemContainer = (ViewGroup) inflater.inflate(R.layout.fragment_register_new_users_fieldtemplate, null);
                        TextView label = (TextView) itemContainer.findViewById(R.id.fieldtemplate_label);
                        String fieldLabel = field.getName().getDefaultDescription();
                        // A mandatory field's label gets a star, so First name becomes First
                        // name*.
                        label.setText(fieldLabel + (field.isMandatory() ? "*" : ""));

                        // The class of the view returned here decides how isActionValid reads the
                        // field.
                        View fieldTypeClass = SelfRegistrationField.getFieldTypeClass(field, getActivity());
                        fieldViews.put(field.getId(), fieldTypeClass);
                        itemContainer.addView(fieldTypeClass);
                        scrollContainerView.addView(itemContainer);

                        // A repeat field gets a second view of the same kind, stored under
                        // id_confirmation, which isActionValid compares with the first.
                        if (field.isRepeat()) {
                            ViewGroup itemConfirmContainer = (ViewGroup) inflater.inflate(R.layout.fragment_register_new_users_fieldtemplate, null);
                            TextView labelConfirm = (TextView) itemConfirmContainer.findViewById(R.id.fieldtemplate_label);
                            labelConfirm.setText(String.format(getResources().getString(R.string.SelfRegistration_confirm_label),
                                    field.getName().getDefaultDescription()));

                            View fieldConfirmationTypeClass = SelfRegistrationField.getFieldTypeClass(field, getActivity());
                            fieldViews.put(field.getId() + "_confirmation", fieldConfirmationTypeClass);
                            itemConfirmContainer.addView(fieldConfirmationTypeClass);
                            scrollContainerView.addView(itemConfirmContainer);

                        }
                    }


                }


            }

            hideProgress();

        }
	}


    /**
     * Sends the list with the values stored by isActionValid; the confirm step's
     * parseRegisterFields reads it back from JSON_ARGUMENTS.
     */
    public void openConfirmStep() {
        SelfRegisterConfirmFragment f = new SelfRegisterConfirmFragment();

        Bundle bundle = new Bundle();
        bundle.putString("JSON_ARGUMENTS", new Gson().toJson(registerFields).toString());
        // Set as the arguments, so the confirm fragment reads the data again if it is recreated.
        f.setArguments(bundle);

        showFragment(f);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Replaces content_frame without adding a back stack entry.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    protected boolean isActionValid() {
        boolean ret = true;

        SelfRegistrationParams srParams = Parameters.getDefault().getSelfRegistration();
        boolean skipTermsAndConditions = srParams != null && srParams.isHideTermsAndConditions();

        if (fieldViews != null && fieldViews.size() > 0){
            for (int index = 0; index < registerFields.size(); index++){
                View view = fieldViews.get(registerFields.get(index).getId());
                ReferenceNumberKey keySelected;
                String value = "";
                Gson gson = new Gson();
                String jsonField = gson.toJson(registerFields.get(index));

                try {
                // The combo case is chosen by type before the view class is checked. A combo field
                // whose view is not a SelectDocumentType throws ClassCastException, which is
                // caught below, and keeps an empty value.
                if (view != null && registerFields.get(index).getType().contains("combo")){
                    SelectDocumentType selectDocument = (SelectDocumentType)view;
                    int keyPosition = selectDocument.getDocsView().getSelectedItemPosition();
                    // With nothing selected the position is -1, so the first item is used; the
                    // item's toString becomes the value.
                    keySelected = (ReferenceNumberKey) selectDocument.getAdapter().getItem(keyPosition > -1 ? keyPosition : 0);
                    value = keySelected.toString();
                }else if (view != null && view instanceof CustomEditText){
                    CustomEditText editTextComponent = (CustomEditText) view;
                    value = editTextComponent.getEditText().getText().toString();
                    // Only mandatory fields get the emptiness and length check.
                    if (registerFields.get(index).isMandatory() && !isValueValid(value, registerFields.get(index))){
                        editTextComponent.setText("");
                        editTextComponent.setErrorConfiguration(String.format(getResources().getString(R.string.SelfRegistration_value_error), registerFields.get(index).getName().toString()), R.drawable.amount_ico_error);

                        ret = false;
                    }

                    // Phone fields go through validateMsisdnText whether or not they are
                    // mandatory; email fields are checked only when something was entered. A type
                    // containing phone skips the email check.
                    if(registerFields.get(index).getType().contains("phone")){
                        if(!validateMsisdnText(value, editTextComponent)){
                            ret = false;
                            Logger.debug("testing msisdn");
                        }
                    }else
                    if(registerFields.get(index).getType().contains("email")){
                        if(value.length()>0 && !validateEmailText(registerFields.get(index).isMandatory(), value, editTextComponent)){
                            ret = false;
                        }
                    }

                    if (registerFields.get(index).isRepeat() ){
                        CustomEditText editTextConfirmComponent = (CustomEditText) fieldViews.get(registerFields.get(index).getId() + "_confirmation");
                        // A mismatch between the entry and its confirmation clears only the
                        // confirmation view.
                        if (editTextConfirmComponent != null && !value.equals(editTextConfirmComponent.getEditText().getText().toString())){
                            editTextConfirmComponent.setText("");
                            editTextConfirmComponent.setErrorConfiguration(R.string.SelfRegistration_failed_field_validation, R.drawable.amount_ico_error);
                            ret = false;
                        }
                    }
                }else if (view != null && view instanceof CustomDatePicker){
                    // Dates get the same mandatory and repeat checks as text fields, but no phone
                    // or email check.
                    CustomDatePicker editTextComponent = (CustomDatePicker) view;
                    value = editTextComponent.getText().getText().toString();

                    Log.d("ALEX", "Value " + value);

                    if (registerFields.get(index).isMandatory() && !isValueValid(value, registerFields.get(index))){
                        editTextComponent.setText("");
                        editTextComponent.setErrorConfiguration(String.format(getResources().getString(R.string.SelfRegistration_value_error), registerFields.get(index).getName().toString()), R.drawable.amount_ico_error);

                        ret = false;
                    }

                    if (registerFields.get(index).isRepeat() ){
                        CustomDatePicker editTextConfirmComponent = (CustomDatePicker) fieldViews.get(registerFields.get(index).getId() + "_confirmation");
                        if (editTextConfirmComponent != null && !value.equals(editTextConfirmComponent.getText().getText().toString())){
                            editTextConfirmComponent.setText("");
                            editTextConfirmComponent.setErrorConfiguration(R.string.SelfRegistration_failed_field_validation, R.drawable.amount_ico_error);
                            ret = false;
                        }
                    }
                }

                } catch (ClassCastException e) {
                    // A failing cast is only logged and does not change ret; value keeps whatever
                    // was read before the cast.
                    Logger.debug(e.getMessage());
                }

                // Each field's value is stored on every pass, even when it failed validation.
                registerFields.get(index).setFieldValue(value);
            }

            // Unless the terms are hidden, unaccepted terms fail the step with an error hint and
            // an alert.
            if(!skipTermsAndConditions && !termsView.isAccepted()) {
                ret = false;
                termsView.setError(getString(R.string.terms_and_conditions_error_hint));
                showAlert(R.string.dear_customer, R.string.terms_and_conditions_error_hint, null);
            }


        }else{
            // No field views means the form was never built, so the step fails with a generic
            // alert.
            ret = false;
            showAlert(R.string.dear_customer, R.string.error_generic_try_again_message, null);
        }


        return ret;
    }

    /**
     * An empty value fails a mandatory field at once. After that, a negative bound disables that
     * side and the minimum is checked first. With min 2 and max 5, ab passes, while a and abcdef
     * fail.
     */
    private boolean isValueValid(String value, SelfRegistrationField srField) {
        Boolean ret = true;
        if (srField.isMandatory()) {
            if (value.length() == 0)
                return false;
        }
        int minLength = srField.getMinLength();
        int maxLength = srField.getMaxLength();

        if (minLength >= 0 && value.length() < minLength) {
            ret = false;
        } else if (maxLength >= 0 && value.length() > maxLength) {
            ret = false;
        }
        return ret;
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
        super.onSaveInstanceState(outState);
    }

}
