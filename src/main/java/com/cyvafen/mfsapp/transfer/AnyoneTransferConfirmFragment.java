/*
 * Confirmation screen for a money transfer between a sender and a receiver MSISDN, built on the
 * shared transaction-confirm fragment. Sender, receiver, amount and reference come from the
 * argument bundle. Commission and tax come through setters and must be set before the view is
 * built. The view shows the receiver, ID number and commission lines, and hides a line whose value
 * is negative. When the request starts, the transfer is sent with the session token and PIN; a
 * response carrying VoucherNumber has it stored.
 */
package com.cyvafen.mfsapp.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ApiResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyoneTransferConfirmFragment extends TransactionConfirmFragment {

    public static final String AMOUNT_KEY = "PARAM_AMOUNT";
    public static final String SENDER_MSISDN_KEY = "PARAM_SENDER_MSISDN";
    public static final String SENDER_NAME_KEY = "PARAM_SENDER_NAME";
    public static final String SENDER_ID_TYPE_KEY = "PARAM_SENDER_ID_TYPE";
    public static final String SENDER_ID_NUMBER_KEY = "PARAM_SENDER_ID_NUMBER";
    public static final String RECEIVER_MSISDN_KEY = "PARAM_RECEIVER_MSISDN";
    public static final String RECEIVER_NAME_KEY = "PARAM_RECEIVER_NAME";
    public static final String REFERENCE_KEY = "PARAM_REFERENCE";

    String senderMsisdn, senderName, senderIdType, senderIdNumber, receiverMsisdn, receiverName, reference;

    TextView receiverNameView;
    TextView receiverMsisdnView;
    TextView idNumberView;



    /**
     * Must be set through setCommission and setCommissionTax before onCreateView, which unboxes
     * both and would fail on null.
     */
    protected Float commission;
    protected Float commissionTax;
    protected Float commissionTotal;

    TextView commissionView;
    TextView commissionTaxView;
    TextView commissionTotalView;


    /**
     * Set by handleResponse when the response JSON has a VoucherNumber; otherwise left unchanged.
     */
    String voucherNumber;

    @Override
    public void onBundleReceived(Bundle arguments) {
        // Missing keys read as 0 for the amount and null for the strings.
        amount = arguments.getFloat(AMOUNT_KEY);
        senderMsisdn = arguments.getString(SENDER_MSISDN_KEY);
        senderName =  arguments.getString(SENDER_NAME_KEY);
        senderIdType =  arguments.getString(SENDER_ID_TYPE_KEY);
        senderIdNumber =  arguments.getString(SENDER_ID_NUMBER_KEY);
        receiverMsisdn =  arguments.getString(RECEIVER_MSISDN_KEY);
        receiverName =  arguments.getString(RECEIVER_NAME_KEY);
        reference =  arguments.getString(REFERENCE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the superclass builds the view, whose result must contain the ids looked
        // up below.
        layoutId = R.layout.anyone_to_anyone_transfer_transaction_confirm;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        receiverNameView = (TextView) view.findViewById(R.id.anyone_to_anyone_transfer_text_receiver_name);
        receiverNameView.setText(receiverName);

        receiverMsisdnView = (TextView) view.findViewById(R.id.anyone_to_anyone_transfer_text_receiver_msisdn);
        receiverMsisdnView.setText(receiverMsisdn);

        idNumberView = (TextView) view.findViewById(R.id.anyone_to_anyone_transfer_text_id_number);
        // The ID number shown is the sender's.
        idNumberView.setText(senderIdNumber);

        commissionView = (TextView) view.findViewById(R.id.anyone_to_anyone_transfer_text_commission);
        commissionView.setText(Utils.moneyFormaterWithSymbol(commission));

        commissionTaxView = (TextView) view.findViewById(R.id.anyone_to_anyone_transfer_text_commission_tax);
        commissionTaxView.setText(Utils.moneyFormaterWithSymbol(commissionTax));    

        commissionTotalView = (TextView) view.findViewById(R.id.anyone_to_anyone_transfer_text_commission_total);
        // The tax is subtracted from the commission; for example, 10.00 with 1.50 tax shows 8.50.
        commissionTotal = commission -commissionTax;
        commissionTotalView.setText(Utils.moneyFormaterWithSymbol(commissionTotal));

        hideZeroCommissionLines(view);
        return view;
    }

    private void hideZeroCommissionLines(View view) {
        // Each line and its separator are hidden only for a value below zero; a zero value stays
        // visible.
        if (commission < 0) {
            View commissionLine = view.findViewById(R.id.transaction_commission_line);
            View commissionLineSeparator = view.findViewById(R.id.transaction_commission_line_separator);
            commissionLine.setVisibility(View.GONE);
            commissionLineSeparator.setVisibility(View.GONE);
        }

        if (commissionTax < 0) {
            View commissionTaxLine = view.findViewById(R.id.transaction_commission_tax_line);
            View commissionTaxLineSeparator = view.findViewById(R.id.transaction_commission_tax_line_separator);
            commissionTaxLine.setVisibility(View.GONE);
            commissionTaxLineSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager api) {
        // The PIN is read from the input only when PINs are asked on transactions or login is not
        // required; otherwise the field keeps its initial value.
        if (Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired() ) {
            pin = pinEdit.getText().toString();
        }
        String selectedWallet = AppPrefs.getSelectedWallet().getId();
        // Arguments go in the order token, PIN, receiver, sender, amount.
        api.transferAnyToAny(MfsApp.getInstance().getSessionToken(),pin,receiverMsisdn, senderMsisdn, amount);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailText and nameText belong to the superclass view and are filled here with the
        // receiver, once the view exists.
        detailText.setText(receiverMsisdn);
        nameText.setText(receiverName);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    protected String buildConfirmationText(String transactionId) {
        // Placeholders are filled in this order: transaction ID, receiver MSISDN, receiver name,
        // formatted amount, formatted commission; the string resource must match that order.
        return getResources().getString(R.string.anyone_to_anyone_transfer_transaction_succeded_detail,
                transactionId, receiverMsisdn, receiverName, Utils.moneyFormaterWithSymbol(amount), Utils.moneyFormaterWithSymbol(commission));
    }

    public Float getCommission() {
        return commission;
    }

    public void setCommission(Float commission) {
        this.commission = commission;
    }

    public Float getCommissionTax() {
        return commissionTax;
    }

    public void setCommissionTax(Float commissionTax) {
        this.commissionTax = commissionTax;
    }

    /**
     * Sent as it stands when onRequestStart skips the input.
     */
    private String pin = "";

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {
        // Superclass handling runs first; this method only adds voucher extraction on top of it.
        super.handleResponse(requestManager,requestContext);
        if(requestContext instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) requestContext;
            JSONObject json = response.getRawJson();
            if (json==null) {
                return;
            }
            if (json.has("VoucherNumber")) {
                // A value that cannot be read as a string leaves voucherNumber unchanged.
                try {
                    voucherNumber = json.getString("VoucherNumber");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
