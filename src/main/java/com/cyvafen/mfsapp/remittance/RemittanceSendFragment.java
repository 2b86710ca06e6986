/*
 * Collects the details of a remittance to send: receiver name, receiver ID, receiver phone number
 * and amount. isActionValid flags every empty input at once, onRequestStart sends the four values
 * as entered along with the session token, and handleResponse passes the returned remittance to a
 * confirmation fragment. That fragment receives the local-currency amount parsed as a float and a
 * fee of 0 before it is shown.
 */
package com.cyvafen.mfsapp.remittance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SendInternationalRemittanceResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.SendInternationalRemittance;

public class RemittanceSendFragment extends ResultAwareFragment {

    private Button commitButton;
    private TextView descriptionView;
    /**
     * These four inputs are the only data the request sends; each shows its own error text and
     * icon when left empty.
     */
    private CustomEditText receiverNameInput;
    private CustomEditText receiverIdInput;
    private CustomEditText receiverMsisdnInput;
    private CustomEditText amountInput;


    public RemittanceSendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_international_remittance_send, container, false);

        receiverNameInput = (CustomEditText) rootView.findViewById(R.id.input_text_send_receiver_name);
        receiverIdInput = (CustomEditText) rootView.findViewById(R.id.input_text_send_receiver_id);
        receiverMsisdnInput = (CustomEditText) rootView.findViewById(R.id.input_text_send_receiver_msisdn);
        amountInput = (CustomEditText) rootView.findViewById(R.id.input_text_send_receiver_amount);

        commitButton = (Button) rootView.findViewById(R.id.button_commit);
        descriptionView = (TextView) rootView.findViewById(R.id.international_remittance_description);

        bindClickListener(this.commitButton);

        descriptionView.setText(R.string.cashout_info);

        return rootView;
    }

    @Override
    public void onBundleReceived(Bundle state) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {



        String sessionToken= MfsApp.getInstance().getSessionToken();
        String receiverName= receiverNameInput.getText().toString();
        String receiverID= receiverIdInput.getText().toString();
        String receiverMsisdn= receiverMsisdnInput.getText().toString();
        // The amount is sent as typed, with no parsing or formatting on this side.
        String amount= amountInput.getText().toString();

        requestManager.sendRemittance(sessionToken,receiverName,receiverID,receiverMsisdn,amount);

    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext baseResponse) {
        if (baseResponse instanceof SendInternationalRemittanceResponse) {
            SendInternationalRemittanceResponse remittanceResponse = (SendInternationalRemittanceResponse) baseResponse;
            SendInternationalRemittance remittance= remittanceResponse.getRemittance();

            MsfMainActivity activity = (MsfMainActivity) getActivity();
            RemittanceSendResultFragment fragment= new RemittanceSendResultFragment();
            // The remittance must be set before showFragment, because the result fragment fills
            // its views from it in onCreateView.
            fragment.setRemittance(remittance);
            // Float.parseFloat throws NumberFormatException when the local amount is not a number
            // and NullPointerException when it is null; for example, "150.50" becomes 150.5.
            fragment.setAmount(Float.parseFloat(remittance.getAmountLocalCurrency()));
            fragment.setFee(Float.parseFloat("0"));

            fragment.setTitleResId(R.string.remittance_send_confirmation_title);

            fragment.onBundleReceived(new Bundle());
            activity.showFragment(fragment);

        }
    }

    @Override
    protected boolean isActionValid() {
        // Every check runs even after one fails, so all empty inputs show their errors together.
        // For example, with name and amount empty, both are flagged and false is returned.
        boolean isValid = true;

        String receiverName= receiverNameInput.getText().toString();
        String receiverID= receiverIdInput.getText().toString();
        String receiverMsisdnText= receiverMsisdnInput.getText().toString();
        String amountText= amountInput.getText().toString();


        if(receiverName==null || receiverName.length()==0){
            receiverNameInput.setErrorConfiguration(R.string.remittance_send_receiver_name_error,R.drawable.smart_card_red);
            isValid = false;
        }
        if(receiverID==null || receiverID.length()==0){
            receiverIdInput.setErrorConfiguration(R.string.remittance_send_receiver_id_error, R.drawable.smart_card_red);
            isValid = false;
        }

        if (receiverMsisdnText == null || receiverMsisdnText.length() == 0) {
            receiverMsisdnInput.setErrorConfiguration(R.string.remittance_send_receiver_msisdn_error, R.drawable.ico_num_rojo);
            isValid = false;
        }
        if (amountText == null || amountText.length() == 0) {
            amountInput.setErrorConfiguration(R.string.remittance_send_receiver_amount_error, R.drawable.amount_ico_error);
            isValid = false;
        }

        return isValid;
    }



    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.remittance_send_title);

    }

}
