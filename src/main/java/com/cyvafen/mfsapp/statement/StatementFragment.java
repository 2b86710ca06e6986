/*
 * First step of a statement request: the user picks a period and a file type from two radio groups
 * and enters an email. Radio selections are stored in fields as they change. On submit the inputs
 * are validated, then the fee is fetched, or skipped when fees are hidden. handleResponse packs
 * everything into a bundle for StatementConfirmFragment and shows it.
 */
package com.cyvafen.mfsapp.statement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.FeeResponse2;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

public class StatementFragment extends ResultAwareFragment implements RadioGroup.OnCheckedChangeListener{

    private Button nextButton;
    private CustomEditText emailInput;

    private RadioGroup dateGroup;
    private RadioGroup fileTypeGroup;

    /**
     * time and typeOfFile hold the checked buttons' labels and stay null until a choice is made,
     * which isActionValid relies on.
     */
    private String time;
    private String typeOfFile;
    /**
     * Number of months the statement covers back from now; starts at 0.
     */
    private int monthsFromNow;
    private String email;
    private Float fee;

    public StatementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_statement, container, false);
        if(!Parameters.getDefault().isShowFeeOnTransactions()) {//Hide fee is needed
            setShowProgress(false);
        }
        dateGroup = (RadioGroup) view.findViewById(R.id.radiogroup_date);
        fileTypeGroup = (RadioGroup) view.findViewById(R.id.radiogroup_type_of_file);
        emailInput = (CustomEditText) view.findViewById(R.id.text_monthly_statement_email);
        nextButton = (Button) view.findViewById(R.id.button_monthly_statement_next);

        dateGroup.setOnCheckedChangeListener(this);
        fileTypeGroup.setOnCheckedChangeListener(this);

        bindClickListener(nextButton);
        return view;
    }

    @Override
    public void handleResponse(ApiRequestManager api, RequestContext result) {
        if(result instanceof FeeResponse2){
            // On the hidden-fee path this reads a freshly constructed FeeResponse2 instead of a
            // server reply.
            fee = ((FeeResponse2) result).getFee();
            email = emailInput.getText().toString();
            Bundle data =  new Bundle();
            StatementConfirmFragment confirmFragment = new StatementConfirmFragment();
            data.putInt(StatementConfirmFragment.PARAM_MONTHS_FROM_NOW, monthsFromNow);
            data.putString(StatementConfirmFragment.PARAM_TIME, time);
            data.putString(StatementConfirmFragment.PARAM_TYPE_OF_FILE, typeOfFile);
            data.putString(StatementConfirmFragment.PARAM_EMAIL, email);
            confirmFragment.setFee(fee);
            // The bundle is handed over by a direct call before the fragment is shown, so its
            // onCreateView finds the values already set.
            confirmFragment.onBundleReceived(data);
            ((MsfMainActivity) getActivity()).showFragment(confirmFragment);
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager api){
	    String token = MfsApp.getInstance().getSessionToken();
        // Hidden fees skip the network call and go straight to the confirmation through
        // handleResponse, with a null api.
        if(!Parameters.getDefault().isShowFeeOnTransactions()) {//Hide fee is needed
            this.handleResponse(null, new FeeResponse2());
        } else {
            api.fetchStatementFee(monthsFromNow, token);
        }
    }

    @Override
    protected boolean isActionValid() {
        // Checks run in order and stop at the first failure, so only one alert appears: period,
        // then file type, then email.
        boolean result = false;
        if (TextUtils.isEmpty(time)) {
            showAlert(R.string.dear_customer, R.string.monthly_statements_time_error,null);
        } else if (TextUtils.isEmpty(typeOfFile)) {
            showAlert(R.string.dear_customer, R.string.monthly_statements_type_of_file_error,null);
        } else if (!validateEmail(false, emailInput) ) {
            showAlert(R.string.dear_customer, R.string.monthly_statements_email_error,null);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public String getTitle() {
        return getString(R.string.monthly_statements_title);
    }

    @Override
    public String getHeaderMessage() {
        return "MonthlyStatement";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == dateGroup) {
            RadioButton date = (RadioButton) dateGroup.findViewById(checkedId);
            // The label, not the id, is what the confirmation screen shows as the period.
            time = date.getText().toString();
            Logger.debug("Selected time: "+time);
            int radioId = date.getId();
            // Ids map to months back from now: current 0, last 1, last three 3, last six 6; an
            // unlisted id keeps the previous value.
            if (radioId == R.id.radio_current_month) {
                monthsFromNow = 0;
            } else if (radioId == R.id.radio_last_month) {
                monthsFromNow = 1;
            } else if (radioId == R.id.radio_last_3_months) {
                monthsFromNow = 3;
            } else if (radioId == R.id.radio_last_6_months) {
                monthsFromNow = 6;
            }
            Logger.debug("Number of moths from now: "+String.valueOf(monthsFromNow));
        } else if (group == fileTypeGroup) {
            RadioButton typeFile = (RadioButton) fileTypeGroup.findViewById(checkedId);
            // The file type sent with the request is the button's visible label.
            typeOfFile = typeFile.getText().toString();
            Logger.debug("Selected type of file: "+typeOfFile);
        }
    }
}
