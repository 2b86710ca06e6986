/*
 * Lets the user pick a security question and set its answer in two server round trips, kept apart
 * by initialRequest. Creating the view starts the first request at once, which fetches the
 * question list for the stored request GUID and MSISDN. That response fills the spinner in the
 * chosen language and clears the flag. The next request maps the spinner text back to a question
 * ID and sends it with the answer and session token; its response shows a success alert whose
 * button goes back.
 */
package com.cyvafen.mfsapp.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

    /**
     * Set by the first response; the second request looks up question IDs in it.
     */
    ArrayList<SecurityQuestion> questions;

    ArrayAdapter<String> adapter;

    private CustomEditText answerField;

    private String requestGuid;

    /**
     * True until the question list arrives, and it decides which of the two calls onRequestStart
     * makes.
     */
    private Boolean initialRequest = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.change_question, null);

        questionSpinner = (Spinner) v.findViewById(R.id.spinner_question);
        answerField = (CustomEditText) v.findViewById(R.id.edit_answer);

        bindClickListener(v.findViewById(R.id.change_question_button));

        AlphanumericInputFilter filter = new AlphanumericInputFilter(this);
        answerField.setFilters(new InputFilter[] { filter });

        // Null when the preference is absent, and it is passed to the fetch as it is.
        requestGuid = AppPrefs.getPreferences().getString("REQUEST_GUID", null);

        // Progress shows for the list fetch, and the save request turns it off before it sends.
        setShowProgress(true);
        performAction();

        return v;
    }

    @Override
    public String getHeaderMessage() {
        return "Change_Question";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager apiRequestManager) {

        if(initialRequest){

            String msisdn = AppPrefs.getMsisdn(null);

            apiRequestManager.fetchSecurityQuestions(requestGuid, msisdn);
            return;
        }

        // The spinner holds display text rather than IDs, so the selected text is compared,
        // ignoring case, with both language names of each question.
        String answer = questionSpinner.getSelectedItem().toString();
        int index = 0;

        // Every match overwrites index, so the last matching question wins, and no match leaves
        // the ID at 0.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getDisplayName().getEn().equalsIgnoreCase(answer) || questions.get(i).getDisplayName().getEs_SV().equalsIgnoreCase(answer)){
                index = questions.get(i).getQuestionID();
            }
        }

        setShowProgress(false);
        apiRequestManager.setSecurityQuestion(MfsApp.getInstance().getSessionToken(), index, answerField.getText().toString());
    }

    @Override
    public void handleResponse(ApiRequestManager apiRequestManager, RequestContext responseContext) {

        // Responses are told apart by their type, so one handler serves both calls.
        if (responseContext instanceof SecurityQuestionsResponse) {

            // Clearing the flag here means the next action sends the answer instead of fetching
            // the list again.
            initialRequest = false;

            questions = ((SecurityQuestionsResponse) responseContext).getSecurityQuestions();

            List<String> questionList = new ArrayList<String>();
            int size = questions.size();

            // A missing "language" preference shows English.
            String language = AppPrefs.getPreferences().getString("language", null);

            for (int i = 0; i < size; i++) {

                // Only the code es_SV, in any case, selects the es_SV names; any other value shows
                // the English names.
                if ("es_SV".equalsIgnoreCase(language)){
                    questionList.add(questions.get(i).getDisplayName().getEs_SV());
                } else {
                    questionList.add(questions.get(i).getDisplayName().getEn());
                }
            }

            // Creating adapter for spinner
            adapter = new ArrayAdapter<>(getActivity(), R.layout.multiple_spinner_item, questionList);
            // Drop down layout style
            adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
            // attaching data adapter to spinner
            questionSpinner.setAdapter(adapter);

            hideProgress();
        }

        // This is a separate if rather than else-if, and a response of neither type is ignored.
        if (responseContext instanceof SetSecurityQuestionResponse) {

            hideProgress();
            showAlert(R.string.dear_customer, R.string.question_successfully_changed, new SecurityQuestionSaveListener(this));

        }
    }

    @Override
    protected boolean isActionValid() {

        // Validation passes when the view has not been created yet.
        if(answerField != null){

            String answer = answerField.getText().toString();

            // An empty answer only marks the field, while a shorter answer, for example 4
            // characters, also shows an alert; five or more characters pass.
            if(TextUtils.isEmpty(answer)) {
                answerField.setErrorConfiguration(R.string.answer_error_hint, R.drawable.ico_user_error);
                return false;
            } else if(answer.length() < 5) {
                showAlert(R.string.dear_customer, R.string.answer_too_short, null);
                answerField.setErrorConfiguration(R.string.answer_error_hint, R.drawable.ico_key_error);
                return false;
            }

        }

        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.security_question);
    }
}
