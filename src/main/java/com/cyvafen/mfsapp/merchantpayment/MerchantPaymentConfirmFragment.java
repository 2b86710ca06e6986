/*
 * Confirmation screen for one pending merchant payment, where the user accepts or denies it. Built
 * on the shared transaction confirm fragment, it adds merchant details, a deny button and a
 * preview of the resulting balance. Both buttons set confirmed and then call performAction, and
 * onRequestStart sends that flag with the payment's transaction ID. setPayment must be called
 * before the request starts, and before the view is created if the merchant details should appear.
 * Status code 39 on the response is answered with the success alert, which closes the screen.
 */
package com.cyvafen.mfsapp.merchantpayment;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.MerchantPaymet;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

public class MerchantPaymentConfirmFragment extends TransactionConfirmFragment {

    private Button denyButton;
    /**
     * Accept or deny choice sent with the confirmation request, set by onClick just before
     * performAction.
     */
    private boolean confirmed;

    private ImageView merchantImage;
    private TextView merchantNameText;
    private TextView merchantDescText;

    private MerchantPaymet payment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assigned before the super call, so it is already set when the base class builds the
        // view.
        layoutId = R.layout.fragment_merchant_payment_confirm;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        denyButton = (Button) view.findViewById(R.id.button_cashout_confirmation_deny);
        avatarView.setImageResource(R.drawable.ico_placeholder_contact);
        merchantNameText = (TextView) view.findViewById(R.id.merchant_name);
        merchantDescText = (TextView) view.findViewById(R.id.merchant_desc);
        merchantImage = (ImageView) view.findViewById(R.id.merchant_image);

        bindClickListener(denyButton);

        // Without a payment the merchant name and description keep whatever the layout defines.
        if (payment != null){
            merchantNameText.setText(payment.getMerchantName());
            merchantDescText.setText(payment.getTransactionDescription());
        }

        return view;
    }

    @Override
    public void onClick(View view){

        // Clicks are ignored unless isActionValid passes; any view other than the two buttons is
        // also ignored.
        if (isActionValid() && view != null) {

            if (view.getId() == R.id.button_topup_confirm) {

                confirmed = true;
                performAction();
            } else if (view.getId() == R.id.button_cashout_confirmation_deny) {
                confirmed = false;
                performAction();
            }
        }
    }

    @Override
    public String getTitle(){

        return getString(R.string.merchant_payment_title_confirm);
    }

    public MerchantPaymet getPayment(){

        return payment;
    }

    public void setPayment(MerchantPaymet payment){

        this.payment = payment;
    }

    @Override
    protected String buildConfirmationText(String confirmationTitle) {

        String selectedWalletBalanceFormatted = Utils.moneyFormater(AppPrefs.getSelectedWallet().getBalance());
        String totalFormatted = Utils.moneyFormaterWithSymbol(payment.getTotal());

        // The check on the app's package name picks one of two message strings; both get the
        // merchant ID, the formatted total and the formatted wallet balance, in that order.
        String confirmationMessage = MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp") ?
                getResources().getString(R.string.merchant_payment_succeded_detail_sv,payment.getMerchantID(), totalFormatted, selectedWalletBalanceFormatted) :
                getResources().getString(R.string.merchant_payment_succeded_detail,payment.getMerchantID(), totalFormatted, selectedWalletBalanceFormatted);

        return confirmationMessage;
    }

    @Override
    protected void setupBalanceView(View view){

        if(!Parameters.getDefault().isShowResultingBalance()){
            view.findViewById(R.id.transaction_balance_layout).setVisibility(View.GONE);
        }
        else {
            // Projected balance is the selected wallet balance minus total, for example 100 minus
            // 25 shows 75.
            String balance = Utils.moneyFormater(AppPrefs.getSelectedWallet().getBalance() - total);

            TextView balanceTextView = (TextView) view.findViewById(R.id.transaction_text_balance);

            balanceTextView.setText(getResources().getString(R.string.your_balance_will_be) + " " + Utils.moneyFormaterWithSymbol(balance));
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        String token = MfsApp.getInstance().getSessionToken();

        // Needs payment to be set, since its transaction ID is read here with no null check.
        requestManager.confirmMerchantPayment(token, payment.getTransactionID(),confirmed);
    }

    @Override
    public boolean isBalanceVisible(){

        return true;
    }

    private void showSuccessDialog() {
        showAlert(R.string.transaction_succeded_title, R.string.transaction_succesful, new ConfirmClickListener(this));
    }

    @Override
    public void handleDefaultError(ApiRequestManager requestManager, RequestContext response){
        switch (response.getStatusCode()){
            // Code 39 skips the base error handling and shows the success alert instead.
            case 39:
                showSuccessDialog();
                break;
            default:
                super.handleDefaultError(requestManager,response);
        }

    }

}
