/*
 * Security-question step of PIN recovery. Requests are built in onRequestStart: while
 * questionPending is true it fetches the security questions for the request GUID and stored
 * MSISDN, and after handleResponse receives them it sends the typed answer instead. The question
 * shown is chosen by matching the user's question id and the language preference. An accepted
 * answer shows an alert whose button leaves the flow, and a missing question shows an alert
 * offering to dial a customer representative.
 */
package com.cyvafen.mfsapp.forgotpin;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SecurityQuestionsResponse;
import com.cyvafen.mfsapp.api.ValidateSecurityQuestionResponse;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.SecurityQuestion;

import java.util.ArrayList;

public class ForgotPinFragment extends ResultAwareFragment {
	
	private TextView questionView;
	private CustomEditText answerInput;
	private Button nextButton;
	/**
	 * Recovery request GUID, from the PARAM_GUID bundle value or else the REQUEST_GUID preference.
	 */
	private String requestGuid;

	/**
	 * Cleared once the questions arrive; selects which request onRequestStart sends.
	 */
	private Boolean questionPending = true;
	
	@Override
	public void onBundleReceived(Bundle params) {
		requestGuid = params.getString("PARAM_GUID");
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
		return "Forgot_Pin";
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.forgot_pin_layout, null);
		
		// Views
		questionView = (TextView) rootView.findViewById(R.id.textView_question);
		answerInput = (CustomEditText)rootView.findViewById(R.id.edit_forgot_pin_answer);
		nextButton = (Button) rootView.findViewById(R.id.button_forgot_pin_next);
		InputFilter filter = new AlphanumericFilter(this);
		// Any insertion holding a character that is not a letter or digit is dropped whole.
		answerInput.setFilters(new InputFilter[] { filter });


		// Listeners
		bindClickListener(nextButton);
		rootView.setOnKeyListener(new BackKeyListener(this));
	    
		// Read request guid from preferences if it exists
		String guid = AppPrefs.getPreferences().getString("REQUEST_GUID", null);
		// A GUID from the bundle wins; the stored one fills in only when none was received.
		if (guid != null && requestGuid == null) {
			requestGuid = guid;
		}
		
		setShowProgress(true);
		
		// Starts the first action; questionPending is still true, so onRequestStart sends the
		// question fetch.
		performAction();
		
		return rootView;
	}
	
	/**
	 * Rejects an empty answer or one under 5 characters and marks the field; e.g. "abcd" has
	 * length 4, shows the too-short alert and returns false. With no answer field yet, it passes.
	 */
	@Override
	protected boolean isActionValid() {
		boolean allOk = true;
		if (answerInput != null) {
			String valueToValidate = answerInput.getText().toString();
			if (TextUtils.isEmpty(valueToValidate)) {
				allOk = false;
				answerInput.setErrorConfiguration(R.string.answer_error_hint,R.drawable.ico_user_error);
			} else if(valueToValidate.length() < 5){
				allOk = false;
				showAlert(R.string.dear_customer, R.string.answer_too_short, null);
				answerInput.setErrorConfiguration(R.string.answer_error_hint, R.drawable.ico_key_error);
			}

		}
		return allOk;
	}

	@Override
	protected void onRequestStart(ApiRequestManager requestManager) {
		// Check if the current request is verifying the initial 
		// question
		if (questionPending) {
			String msisdn = AppPrefs.getMsisdn(null);
			requestManager.fetchSecurityQuestions(requestGuid, msisdn);
		} else {
			String answer = answerInput.getText().toString();
			String msisdn = AppPrefs.getMsisdn(null);
			this.setShowProgress(false);
			requestManager.answerSecurityQuestionByGuid(requestGuid, msisdn, answer);
		}
	}


	@Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext context) {
        // A non-zero status hides progress here; for status 0 it stays up and handleResponse hides
        // it for each reply it handles.
        if(context.getStatusCode() != 0) {
            hideProgress();
        }
        super.onResponseReceived(requestManager, context);
    }

	@Override
	public void handleResponse(ApiRequestManager requestManager, RequestContext context) {
		// Depending on the request that has been executed the response could be
		// one of two
		if (context instanceof ValidateSecurityQuestionResponse) {

			hideProgress();
			showAlert(R.string.dear_customer,
					  R.string.answer_correct,
					  new ContinueClickListener(this));

		} 
		if (context instanceof SecurityQuestionsResponse) {
			// From now on the next action sends the answer rather than fetching the question
			// again.
			questionPending = false;
			int questionId = ((SecurityQuestionsResponse)context).getUserQuestionId();
			ArrayList<SecurityQuestion> securityQuestionsList = (ArrayList<SecurityQuestion>)((SecurityQuestionsResponse)context).getSecurityQuestions();
			
			// Null when no language was saved, which selects English below.
			String lang = AppPrefs.getPreferences().getString("language", null);
			
			// Set the question
			if (questionId >= 0 && securityQuestionsList.size() > 0) {
				// Reached only with a non-negative id and a non-empty list; otherwise the else
				// branch points the user to a customer representative.
				String question ="";
				// The loop does not stop at a match, so if ids repeat, the last matching entry's
				// text is used.
				for(int i = 0; i < securityQuestionsList.size(); i++){
			        if (securityQuestionsList.get(i).getQuestionID() == questionId){
			        	// A missing "language" preference, or any value other than es_SV,
			        	// shows English.
			        	if("es_SV".equalsIgnoreCase(lang)){
			        		question = securityQuestionsList.get(i).getDisplayName().getEs_SV();
			        	}else{
			        		question = securityQuestionsList.get(i).getDisplayName().getEn();
			        	}			            
			        }   
			    }
				
				questionView.setText(question);
				hideProgress();
			} else {
				hideProgress();
                DialogFragment dialog = showAlert(getString(R.string.dear_customer),
                                     getString(R.string.call_customer_representative,
                                     Parameters.getDefault().getPhoneCustomerRepresentative()),
                                     new DialClickListener(this));
                // showAlert can return null; then the dialog's cancelable flag is left as is.
                if (dialog != null) {
                    // Runs the pending transaction that shows the alert, so its dialog exists
                    // below.
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                    // Lets the back key dismiss the alert without dialing.
                    dialog.getDialog().setCancelable(true);;
                }
            }
		}
	}

    @Override
    public void handleDefaultError(ApiRequestManager requestManager,
                                      RequestContext context) {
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
	
	@Override
	public String getTitle() {
		return getString(R.string.security_question);
	}
}
