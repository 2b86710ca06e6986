/*
 * Lets the user pick a security question and set an answer, in two rounds of the same action.
 * Building the view starts the first round at once: it fetches the question list for the stored
 * GUID and number. That response fills the spinner and clears questionsPending. The next action
 * maps the chosen text back to a question ID and sends it with the answer and the session token,
 * and its response shows a success alert. A separate skip button ends the step without an answer.
 */
package com.cyvafen.mfsapp.registration;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SecurityQuestionsResponse;
import com.cyvafen.mfsapp.api.SetSecurityQuestionResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.SecurityQuestion;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionFragment extends ResultAwareFragment {
	
    private Spinner questionSpinner;
    private CustomEditText answerField;
    private Button commitButton;
    private Button skipButton;
    /**
     * Filled from the questions response; onRequestStart scans it to turn the spinner text back
     * into an ID.
     */
    ArrayList<SecurityQuestion> questions;
    ArrayAdapter<String> questionAdapter;
    private String requestGuid;
    /**
     * True until a questions response arrives; onRequestStart uses it to choose between fetching
     * the questions and submitting the answer.
     */
    private Boolean questionsPending = true;

	@Override
	public void onBundleReceived(Bundle bundle) {
	}
	
	@Override
    public void onStart() {
        super.onStart();

    }
	
	@Override
	public void onStop() {
	    super.onStop();
	}

	@Override
	public String getHeaderMessage() {
		return "Device_Registration_Question";
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.msf_register_device_input_question_layout, null);

        questionSpinner = (Spinner) layout.findViewById(R.id.spinner_question);
        answerField = (CustomEditText) layout.findViewById(R.id.edit_answer);
        commitButton = (Button) layout.findViewById(R.id.button_commit);
        skipButton = (Button) layout.findViewById(R.id.button_not_now);
        
        AlphanumericInputFilter alphaNumericInputFilter = new AlphanumericInputFilter(this);
        // Answers may hold only letters and digits, so "my pet" typed one key at a time becomes
        // "mypet".
        answerField.setFilters(new InputFilter[]{alphaNumericInputFilter});

        skipButton.setOnClickListener(new SkipQuestionClickListener(this));

        bindClickListener(commitButton);

        // The GUID that PhoneInputFragment saved under REQUEST_GUID, or null if none was saved.
        requestGuid = AppPrefs.getPreferences().getString("REQUEST_GUID", null);

      //Show the progress indicator
        setShowProgress(true);
        // Starts the questions fetch as soon as the view exists, before the user does anything.
        performAction();
        return layout;
    }
    
    @Override
    protected boolean isActionValid() {
        // Before the view exists the check passes; after that, an empty answer or one under 5
        // characters fails, so "abcd" fails and "abcde" passes.
        if (answerField != null) {
            String answer = answerField.getText().toString();
            if (TextUtils.isEmpty(answer)) {
                answerField.setErrorConfiguration(R.string.answer_error_hint, R.drawable.ico_user_error);
                return false;
            } else if (answer.length() < 5) {
                // A short answer gets both an alert and a field error; an empty one gets only the
                // field error.
                showAlert(R.string.dear_customer, R.string.answer_too_short, null);
                answerField.setErrorConfiguration(R.string.answer_error_hint, R.drawable.ico_key_error);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
    	 
    	if (questionsPending) {
    		String msisdn = AppPrefs.getMsisdn(null);
    		// First round: questions are requested with the GUID and the stored number.
    		requestManager.fetchSecurityQuestions(requestGuid, msisdn);
    	} else {
    		String selectedQuestionText = questionSpinner.getSelectedItem().toString();
            // Stays 0 when no question's text matches the selection.
            int questionID = 0;

            // The match ignores case and checks both languages, so it works whichever language
            // filled the spinner; if more than one question matches, the last one wins.
            for (int index = 0; index<questions.size(); index++){
            	if(questions.get(index).getDisplayName().getEn().equalsIgnoreCase(selectedQuestionText) || 
            			questions.get(index).getDisplayName().getEs_SV().equalsIgnoreCase(selectedQuestionText)){
            		questionID = questions.get(index).getQuestionID();
            	}
            }
    		setShowProgress(false);
    		// The submit call sends the app's session token, not the GUID used to fetch the
    		// questions.
    		requestManager.setSecurityQuestion(MfsApp.getInstance().getSessionToken(), questionID, answerField.getText().toString());
    	}
    	
    }

    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext context) {
        // Any nonzero status hides the progress indicator before the base class handles the
        // response; status 0 leaves that to handleResponse.
        if (context.getStatusCode() != 0)
        	hideProgress();
        super.onResponseReceived(requestManager, context);
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext context) {
    	
		if(context instanceof SecurityQuestionsResponse) {
			questionsPending = false;
            // Each questions response replaces the list and the spinner adapter.
            questions = ((SecurityQuestionsResponse) context).getSecurityQuestions();
            List<String> questionsDisplay = new ArrayList<String>();
            // A missing "language" preference shows English; only "es_SV", in any case, selects
            // Spanish text.
            String language = AppPrefs.getPreferences().getString("language", null);
            
            for (int index=0; index<questions.size(); index++){
            	if("es_SV".equalsIgnoreCase(language)){
            		questionsDisplay.add(questions.get(index).getDisplayName().getEs_SV());
            	}else{
            		questionsDisplay.add(questions.get(index).getDisplayName().getEn());
            	}                
            } 
            // The list is shown in multi-line item and dropdown layouts.
            questionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.multiple_spinner_item, questionsDisplay); 
            questionAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
            questionSpinner.setAdapter(questionAdapter);
            hideProgress();
    	}
    	
		if(context instanceof SetSecurityQuestionResponse){
			hideProgress();
			// The success alert's button runs SubmitClickListener for this fragment.
			showAlert(R.string.dear_customer, R.string.question_successfully_changed, new SubmitClickListener(this));
	    	
		}
    }

    /**
     * Adds nothing to the base class's error handling.
     */
    @Override
    public void handleDefaultError(ApiRequestManager requestManager, RequestContext context) {
        super.handleDefaultError(requestManager, context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
