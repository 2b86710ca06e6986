/*
 * Collects a receiver phone number and a voucher code, then obtains a fee and a commission before
 * opening WithDrawVoucherConfirmFragment. When fees are shown, onRequestStart calls
 * fetchVoucherDepositFee with an amount of 0 and null as its third argument. When fees are hidden,
 * it passes a new WithdrawVoucherFeeDepositResponse straight to handleResponse. handleResponse
 * acts only on that response type: it copies the fee, the commission, the voucher code, the
 * receiver text and a fixed type of 1 into a bundle for the confirm fragment.
 */
package com.cyvafen.mfsapp.withdraw2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.WithdrawVoucherFeeDepositResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class WithdrawVoucherWalletFragment extends ResultAwareFragment {

    Button nextButton;
    ContactsAutocompleteCustomEditText receiverField;
    CustomEditText voucherCodeField;
    String pendingMessage;
    Float feeValue;
    Float commissionValue;
    Float balanceValue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_with_draw_voucher_subscriber_wallet, container, false);
        Parameters parameter = Parameters.getDefault();

        if(!parameter.isShowFeeOnTransactions()){
            setShowProgress(false);
        }
        voucherCodeField = (CustomEditText) rootView.findViewById(R.id.withdrawvoucher_wallet_voutcherCode);
        receiverField = (ContactsAutocompleteCustomEditText) rootView.findViewById(R.id.withdrawvoucher_receiver);
        nextButton = (Button) rootView.findViewById(R.id.button_withdrawvoucher_wallet_next);

        bindClickListener(nextButton);

        return rootView;
    }

    @Override
    public String getHeaderMessage() {
        return "WithDrawVoucherSubscriberWallet";
    }

    @Override
    public void onBundleReceived(Bundle arguments) {
    }

    @Override
    protected void onRequestStart(ApiRequestManager apiRequestManager) {
        String sessionToken = MfsApp.getInstance().getSessionToken();
        String subscriberVouherCode = voucherCodeField.getText().toString();
        // The raw field text is sent here, while validation checked the value from getPhoneNumber.
        String subscriberMsisdn = receiverField.getText().toString();
        Parameters parameter = Parameters.getDefault();
        // The fee lookup is always sent with an amount of 0.
        float amount = 0f;
        if (!parameter.isShowFeeOnTransactions()) {
            // The manager is passed as null; handleResponse does not use it.
            handleResponse(null,new WithdrawVoucherFeeDepositResponse());
        } else {
            apiRequestManager.fetchVoucherDepositFee(sessionToken, subscriberMsisdn, null, subscriberVouherCode, amount);
        }
    }


    @Override
    public void handleResponse(ApiRequestManager apiRequestManager, RequestContext response) {
        // Responses of any other type are ignored, so the screen stays where it is.
        if (response instanceof WithdrawVoucherFeeDepositResponse) {
            WithdrawVoucherFeeDepositResponse dpr = (WithdrawVoucherFeeDepositResponse) response;
            float fee = dpr.getFee();
            float commission = dpr.getCommission();
            WithDrawVoucherConfirmFragment conFragment = new WithDrawVoucherConfirmFragment();
            Bundle voucherSimple = new Bundle();
            voucherSimple.putFloat("FEE_KEY", fee);
            // This screen always sends type 1, together with the fee and commission taken from the
            // response.
            voucherSimple.putInt("PARAM_TYPE", 1);
            voucherSimple.putFloat("PARAM_COMMISSION", commission);
            voucherSimple.putString(WithDrawVoucherConfirmFragment.voucherKey, voucherCodeField.getText().toString());
            voucherSimple.putString(WithDrawVoucherConfirmFragment.receiverKey, receiverField.getText().toString());
            // The confirm fragment gets the receiver's raw text both through setMsisdn and under
            // receiverKey in the bundle.
            conFragment.setMsisdn(receiverField.getText().toString());
            conFragment.onBundleReceived(voucherSimple);
            ((MsfMainActivity) getActivity()).showFragment(conFragment);
        }

    }


    @Override
    protected boolean isActionValid() {
        boolean result = false;
        boolean validReceiver = true;
        String receiverMsisdn = receiverField.getText().toString();
        if ("".equals(receiverMsisdn)) {
            validReceiver = false;
            // An empty receiver gets its error set here. When the number is not empty, the field
            // is passed to validateMsisdnText and this method sets no error of its own.
            receiverField.setErrorConfiguration(R.string.phone_error_hint, R.drawable.ico_user_error);
        } else if (!validateMsisdnText(receiverField.getPhoneNumber(), receiverField)) {
            validReceiver = false;
        }

        // The voucher code is checked even when the receiver failed, so both errors can show at
        // once. result becomes true only when both checks pass.
        if ("".equals(voucherCodeField.getText().toString())) {
            voucherCodeField.setErrorConfiguration(R.string.with_draw_voucher_cash_out_voutcher_code_hint_invalid, R.drawable.amount_ico_error);
        } else if (validReceiver) {
            result = true;
        }

        return result;
    }

    @Override
    public String getTitle() {
        return getString(R.string.with_draw_voucher_sent_subscriber);
    }
    @Override
    public boolean isBalanceVisible() {
        return true;
    }

}
