/*
 * Shows one pending voucher, decoded from the JSON in its arguments, and lets the user cancel or
 * resend it. Each button opens a yes/no confirmation; the confirm listeners then set actionType (1
 * cancel, 0 resend) and, when a PIN is required, pin through a PIN dialog before calling
 * performAction. onRequestStart sends the voucher id with those two values, and handleResponse
 * reports the outcome: a cancel notifies the listener and pops the back stack, a resend only shows
 * a toast. pinDialog, actionType and pin are package-visible so the listener classes can set them.
 */
package com.cyvafen.mfsapp.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.ResendOrCancelVoucherResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.model.PendingVouchers;

import java.lang.reflect.Type;

public class VoucherDetailsFragment extends ResultAwareFragment {


    /**
     * Value of actionType for a cancel; 0 stands for resend throughout this package.
     */
    protected static final int ACTION_CANCEL_CODE = 1;
    public static final String ARG_VOUCHER = "PARAM_VOUCHER";
    private PendingVouchers voucher;
    private TextView voucherNumberText;
    private TextView amountText;
    private TextView dateText;
    private TextView recipientNumberText;
    private TextView recipientNameText;
    private Button cancelButton;
    private Button resendButton;
    private VoucherActionListener listener;
    /**
     * Created anew for each confirmed action that needs a PIN, and kept so a failed request can
     * show it again.
     */
    PincodeDialogFragment pinDialog;

    int actionType;
    /**
     * Sent as is with every request; set only by the PIN click listeners.
     */
    String pin = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle args = getArguments();

        // Without the argument voucher stays null, and onStart then fills no fields.
        if (args.containsKey(ARG_VOUCHER)) {
            voucher = (PendingVouchers) new Gson().fromJson(args.getString(ARG_VOUCHER), (Type) PendingVouchers.class);
        }

        // Inflated without a parent; the views are looked up later in onActivityCreated through
        // getView.
        return inflater.inflate(R.layout.pending_vouchers_detail, null);
    }

     @Override
     public void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);

         voucherNumberText = (TextView) getView().findViewById(R.id.pending_voucher_details_voucher_number_text);
         amountText = (TextView) getView().findViewById(R.id.pending_voucher_details_amount_text);
         dateText = (TextView) getView().findViewById(R.id.pending_voucher_details_date_text);
         recipientNumberText = (TextView) getView().findViewById(R.id.pending_voucher_details_number_text);
         recipientNameText = (TextView) getView().findViewById(R.id.pending_voucher_details_name_text);

         cancelButton = (Button)getView().findViewById(R.id.pending_vouchers_details_button_cancel);
         cancelButton.setOnClickListener(new CancelClickListener(this));

         resendButton = (Button)getView().findViewById(R.id.pending_transaction_details_button_resend);
         resendButton.setOnClickListener(new ResendClickListener(this));
    }

    @Override
    public String getHeaderMessage() {
        return "PendingVouchersDetails";
    }

    /**
     * Asks the user to confirm the cancel.
     */
    protected void onCancelClicked() {
        showConfirm(R.string.pending_vouchers_please_confirm_you_want_to_cancel_title,
                R.string.pending_vouchers_please_confirm_you_want_to_cancel_message, true, new CancelConfirmListener(this));
    }

    /**
     * Same dialog flow as onCancelClicked, but its answer goes to ResendConfirmListener.
     */
    protected void onResendClicked() {
        showConfirm(R.string.pending_vouchers_please_confirm_you_want_to_resend_title,
                R.string.pending_vouchers_please_confirm_you_want_to_resend_message, true, new ResendConfirmListener(this));
    }



    @Override
    public void onStart() {
        super.onStart();
        // Texts are set again on every start from the voucher parsed in onCreateView; the name
        // line joins first and last name with one space.
        if(voucher != null){
            voucherNumberText.setText(voucher.getVoucherID());
            amountText.setText(voucher.getAmount().toString());
            dateText.setText(voucher.getVoucherDateTime());
            recipientNumberText.setText(voucher.getRecipientMSISDN());
            recipientNameText.setText(voucher.getRecipientName() + " " + voucher.getRecipientLastName());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is ignored here, including the 1 given to the PIN dialog as its
        // target.
        switch (requestCode) {
            default:
                return;
        }
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        // Reads pin and actionType at the moment it runs; the listeners set both right before
        // calling performAction.
        requestManager.resendOrCancelVoucher(MfsApp.getInstance().getSessionToken(), voucher.getVoucherID(), pin, actionType);

    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext responseContext) {
        // Without a listener neither action shows a toast.
        if (responseContext instanceof ResendOrCancelVoucherResponse && listener != null) {
            if (actionType == ACTION_CANCEL_CODE) {
                listener.onVoucherAction(voucher);
                // Pops the back stack after notifying the listener.
                getFragmentManager().popBackStack();
                Toast.makeText(getActivity(), getString(R.string.pending_vouchers_details_cancel_successful), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.trackButtonPress(this.getActivity(), "ui_action", "button_press", "Cancel_Voucher_Button");
            } else if (actionType == 0) {
                Toast.makeText(getActivity(), getString(R.string.pending_vouchers_details_resend_successful), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext requestContext) {
        super.onResponseReceived(requestManager, requestContext);

        // On a failed request, show the PIN dialog again so the PIN can be re-entered.
        if(requestContext.getStatusCode()!=0 && pinDialog != null){
            // Nothing is shown again when the action ran without a PIN dialog. The dialog was
            // dismissed once it gave its PIN, and the reply comes off the UI thread.
            getActivity().runOnUiThread(() -> pinDialog.show(getActivity().getSupportFragmentManager(), null));
        }

    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    /**
     * Callback a list screen sets to hear about a finished cancel; handleResponse calls it only
     * when actionType is ACTION_CANCEL_CODE.
     */
    public interface VoucherActionListener {
        void onVoucherAction(PendingVouchers pendingVouchers);
    }

    public void setListener(VoucherActionListener listener) {
        this.listener = listener;
    }

    public VoucherActionListener getListener() {
        return listener;
    }



    @Override
    public String getTitle() {
        return getString(R.string.pending_vouchers_datails);
    }


}
