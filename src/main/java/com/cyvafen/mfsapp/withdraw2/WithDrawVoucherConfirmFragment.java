/*
 * Shows a withdrawal voucher confirmation, asks for a PIN when the parameters require one, and
 * sends the voucher transfer. onBundleReceived copies the incoming values into fields,
 * onCreateView binds the views, and onActivityCreated fills them according to transactionType. The
 * confirm button calls performAction through ConfirmClickListener, and onRequestStart sends the
 * transfer. Status 39 in an error response opens a denial alert whose button leaves the screen.
 */
package com.cyvafen.mfsapp.withdraw2;

import com.cyvafen.mfsapp.R;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

public class WithDrawVoucherConfirmFragment extends TransactionConfirmFragment {

    public static final String selectedObjectKey = "PARAM_SELECTED_OBJECT";
    public static final String typeKey = "PARAM_TYPE";
    public static final String receiverNameKey = "PARAM_RECEIVER_NAME";
    public static final String receiverMsisdnKey = "PARAM_RECEIVER_MSISDN";
    public static final String amountKey = "PARAM_AMOUNT";
    public static final String commissionKey = "PARAM_COMMISSION";
    public static final String idTypeKey = "PARAM_ID_TYPE";
    public static final String idNumberKey = "PARAM_ID_NUMBER";

    /**
     * These keys are plain static fields, not constants, and feeCommissionKey has the same text as
     * commissionKey.
     */
    public static String voucherKey = "PARAM_VOUCHER_VODE";
    public static String agentKey = "PARAM_AGENT";
    public static String senderKey = "PARAM_SENDER";
    public static String receiverKey = "PARAM_RECEIVER";
    public static String feeCommissionKey = "PARAM_COMMISSION";

    private float commission;
    private String voucherCode, senderName, receiverName;
    private TextView receiverText, senderText, voucherText, feeText2, totalText2, cashoutAmountText, walletAmountText, recipientText, detailText2, commissionText, balanceText, balanceLabelText;
    private LinearLayout cashoutLayout, walletLayout;
    /**
     * A value of 0 shows the cash-out layout and 1 shows the wallet layout; any other value shows
     * neither.
     */
    private int transactionType;

    private PinCustomEditText pinField;

    /**
     * The cash-out screen calls this right after creating the fragment, before its view exists, so
     * only fields are set here.
     */
    @Override
    public void onBundleReceived(Bundle bundle) {

        // fee, amount, msisdn and titleText are inherited. A missing FEE_KEY reads as 0, as do the
        // other missing float values.
        this.fee = bundle.getFloat("FEE_KEY");

        this.amount = bundle.getFloat("PARAM_AMOUNT", 0);
        this.commission = bundle.getFloat(feeCommissionKey, 0);

        this.voucherCode = bundle.getString(voucherKey);
        this.receiverName = bundle.getString(receiverKey);
        this.senderName = bundle.getString(senderKey);

        // The cash-out screen puts no type, so it arrives as 0, the cash-out case.
        this.transactionType = bundle.getInt(typeKey, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The texts restored here are written again from the fields further down, so the field
        // values are what end up shown.
        if (savedInstanceState != null) {

            feeText2.setText(Utils.moneyFormaterWithSymbol(savedInstanceState.getFloat("FEE_KEY")));
            voucherText.setText(savedInstanceState.getString(voucherKey));
            receiverText.setText(savedInstanceState.getString(receiverKey));
            senderText.setText(savedInstanceState.getString(senderKey));
            totalText2.setText(Utils.moneyFormaterWithSymbol(savedInstanceState.getFloat("PARAM_AMOUNT") + savedInstanceState.getFloat("FEE_KEY")));
        }

        // Both layouts are hidden first so that only the one matching the type becomes visible.
        cashoutLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);

        switch (transactionType) {
            case 0:
                titleText.setText(R.string.with_draw_voucher_cash_out_title_confirm);

                cashoutLayout.setVisibility(View.VISIBLE);
                cashoutAmountText.setText(Utils.moneyFormaterWithSymbol(amount));

                break;
            case 1:
                titleText.setText(R.string.with_draw_voucher_sent_subscriber_title_confirm);

                walletLayout.setVisibility(View.VISIBLE);
                walletAmountText.setText(Utils.moneyFormaterWithSymbol(amount));
                // msisdn comes from the base class, and onBundleReceived does not set it.
                recipientText.setText(msisdn);

                break;
        }

        feeText2.setText(Utils.moneyFormaterWithSymbol(fee));
        voucherText.setText(voucherCode);
        receiverText.setText(receiverName);
        senderText.setText(senderName);
        commissionText.setText(Utils.moneyFormaterWithSymbol(commission));
        // The total is amount plus fee, without the commission. For example, amount 100 and fee
        // 2.5 show 102.5.
        totalText2.setText(Utils.moneyFormaterWithSymbol(amount + fee));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layoutId = R.layout.fragment_with_draw_voucher_confirm;
        View view = inflater.inflate(layoutId, container, false);

        cashoutLayout = (LinearLayout) view.findViewById(R.id.withdrawvoucher_confirm_cashout_layout);
        walletLayout = (LinearLayout) view.findViewById(R.id.withdrawvoucher_confirm_wallet_layout);

        // The balance block is removed when the parameters turn off the resulting balance.
        if (!Parameters.getDefault().isShowResultingBalance()) {
            ((View) view.findViewById(R.id.with_draw_balance_layout)).setVisibility(View.GONE);
        }

        cashoutAmountText = (TextView) view.findViewById(R.id.withdrawvoucher_confirm_text_amounttocashout);
        recipientText = (TextView) view.findViewById(R.id.withdrawvoucher_confirm_text_recipient);
        walletAmountText = (TextView) view.findViewById(R.id.withdrawvoucher_confirm_text_wallet_amount);

        feeText2 = (TextView) view.findViewById(R.id.withdrawvoucher_confirm_text_fee);
        voucherText = (TextView) view.findViewById(R.id.withdrawvoucher_confirm_text_voucher);
        receiverText = (TextView) view.findViewById(R.id.withdrawvoucher_receiver_text);
        senderText = (TextView) view.findViewById(R.id.withdrawvoucher_subscriber_text);
        titleText = (TextView) view.findViewById(R.id.transaction_confirm_title);
        totalText2 = (TextView) view.findViewById(R.id.withdrawvoucher_total_text);
        commissionText = (TextView) view.findViewById(R.id.withdrawvoucher_confirm_text_commision);
        pinField = (PinCustomEditText) view.findViewById(R.id.withdraw_voucher_pincode);

        view.findViewById(R.id.button_topup_confirm).setOnClickListener(new ConfirmClickListener(this));

        return view;
    }

    @Override
    protected boolean isActionValid() {
        boolean ret = true;

        // A PIN is needed when transactions ask for one or when login is not required. Otherwise
        // validation always passes.
        if (Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired()) {
            // An empty PIN marks the field without an alert. A PIN of the wrong length or with
            // non-digits also shows the invalid-PIN alert.
            if ("".equals(pinField.getText().toString())) {
                pinField.setErrorConfiguration(R.string.pincode_error_hint, R.drawable.ico_key_error);
                ret = false;
            } else if (pinField.hasFullPinLength() && pinField.isNumericDataOnly2()) {
                //valid
            } else {
                pinField.setErrorConfiguration(R.string.pincode_error_hint, R.drawable.ico_key_error);
                showAlert(R.string.dear_customer, R.string.error_invalid_pin_message, null);
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRequestStart(ApiRequestManager manager) {

        // The same condition as in isActionValid decides whether the typed PIN or an empty string
        // is sent.
        String pin = Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired() ? pinField.getText().toString() : "";
        manager.transferVoucher(MfsApp.getInstance().getSessionToken(), receiverName, senderName, voucherCode, amount, pin);
    }

    /**
     * The annotation turns off the lint check on the format arguments of the string resource.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    protected String buildConfirmationText(String transactionRef) {
        String str = null;

        // Only type 0 builds a message, from the transaction reference and the amount; other types
        // return null.
        switch (transactionType) {
            case 0:
                str = getResources().getString(R.string.with_draw_voucher_succeded_detail_cash_out, transactionRef, amount);


                break;
        }

        return str;
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    public void handleDefaultError(ApiRequestManager apiSender, RequestContext response) {
        switch (response.getStatusCode()) {
            // Status 39 shows the denial alert instead of the default error handling.
            case 39:
                showDenyDialog();
                break;

            default:
                super.handleDefaultError(apiSender, response);

                break;
        }
    }

    // Shows the cash-out denial alert; confirming it closes this screen
    private void showDenyDialog() {
        showAlert(R.string.cash_out_confirmation_deny_title, R.string.cash_out_confirmation_deny_detail, new DenyDialogListener(this));
    }

    @Override
    protected void hideFeeLine(View viewHolder) {
        viewHolder.findViewById(R.id.transaction_fee_line).setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the values that onActivityCreated reads back. The commission is not saved, and the
        // type is always stored as 0.
        savedInstanceState.putFloat("FEE_KEY", fee);
        savedInstanceState.putFloat("PARAM_AMOUNT", amount);
        savedInstanceState.putString(receiverKey, receiverName);
        savedInstanceState.putString(voucherKey, voucherCode);
        savedInstanceState.putString(senderKey, senderName);
        savedInstanceState.putInt(typeKey, 0);
    }
}
