/*
 * Final step of a statement request: shows the chosen period, file type and email, takes the PIN,
 * and sends the statement request with the fee passed in by the previous screen. Values arrive
 * through onBundleReceived and are copied into the views in onCreateView. The bundle must
 * therefore be delivered before the view is created, as StatementFragment does.
 */
package com.cyvafen.mfsapp.statement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.utils.Utils;

public class StatementConfirmFragment extends TransactionConfirmFragment {

    /**
     * Bundle keys shared with StatementFragment, which fills them before showing this screen.
     */
    public static final String PARAM_TIME = "param_time";
    public static final String PARAM_TYPE_OF_FILE = "param_type_of_file";
    public static final String PARAM_MONTHS_FROM_NOW = "param_months_from_now";
    public static final String PARAM_EMAIL = "param_email";

    private String time;
    private String typeOfFile;
    private int monthsFromNow;
    private String email;

    private TextView timeView;
    private TextView typeView;
    private TextView emailView;
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_statement_confirmation, container, false);
        timeView  = (TextView) view.findViewById(R.id.mothly_statements_confirm_time);
        typeView = (TextView) view.findViewById(R.id.mothly_statements_confirm_type_of_file);
        emailView = (TextView) view.findViewById(R.id.mothly_statements_confirm_email);
        confirmButton = (Button) view.findViewById(R.id.button_topup_confirm);
        // pinEdit is the parent's field; assigning it from this layout lets onRequestStart read
        // the PIN.
        pinEdit = (PinCustomEditText) view.findViewById(R.id.topup_edit_pincode);

        // These read fields already set by onBundleReceived.
        timeView.setText(time);
        typeView.setText(typeOfFile);
        emailView.setText(email);

        bindClickListener(confirmButton);
        return view;
    }

    @Override
    protected String buildConfirmationText(String result) {
        // The result text and the formatted fee fill the string's two placeholders, in that order.
        String transactionFeeStr = Utils.moneyFormaterWithSymbol(fee);
        return getResources().getString(R.string.transaction_succeded_monthly_statements, result, transactionFeeStr);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        // A missing months key yields 0, which StatementFragment uses for the current month.
        monthsFromNow = bundle.getInt(PARAM_MONTHS_FROM_NOW);
        time = bundle.getString(PARAM_TIME);
        typeOfFile = bundle.getString(PARAM_TYPE_OF_FILE);
        email = bundle.getString(PARAM_EMAIL);
    }

    @Override
    protected void onRequestStart(ApiRequestManager api) {
	    // The request goes out with the session token of the running app instance.
	    String token = MfsApp.getInstance().getSessionToken();
        // The fee shown to the user is sent back with the request, with the PIN typed here.
        api.requestStatement(monthsFromNow, email, typeOfFile, token, fee, pinEdit.getText().toString());
    }

}
