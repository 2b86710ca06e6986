/*
 * Takes a voucher number typed by the user, sends it with the session token to be checked, and on
 * a voucher reply opens WithDrawTransferConfirmFragment with the sender name, amount and voucher
 * number. onCreateView binds the next button, onRequestStart sends the check, and handleResponse
 * turns the reply into the arguments of the next screen.
 */
package com.cyvafen.mfsapp.withdraw;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.VoucherTransferNumberResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

public class WithDrawMoneyTransferFragment extends ResultAwareFragment {

    Button nextButton;
    CustomEditText voucherNumberEdit;
    Float amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_with_draw_money_transfer, container, false);

        voucherNumberEdit = (CustomEditText) view.findViewById(R.id.withdrawmoney_transfer_voucherNumber);

        nextButton = (Button) view.findViewById(R.id.button_withdrawmoney_transfer_next);
        bindClickListener(nextButton);

        return view;
    }

    @Override
    public String getHeaderMessage() {
        return "WithDrawMoneyTransfer";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        // The voucher text is sent exactly as typed, with no trimming, and the reply is handled in
        // handleResponse.
        requestManager.checkVoucher(MfsApp.getInstance().getSessionToken(), voucherNumberEdit.getText().toString());

    }

    @Override
    public void handleResponse(ApiRequestManager apiSender, RequestContext rContext) {
        // Any other response type is ignored, so the user stays on this screen.
        if (rContext instanceof VoucherTransferNumberResponse) {
            VoucherTransferNumberResponse voucherResponse = (VoucherTransferNumberResponse) rContext;
            WithDrawTransferConfirmFragment withDrawTransferConfiramFragment = new WithDrawTransferConfirmFragment();

            Bundle bundle = new Bundle();
            bundle.putString("PARAM_SENDER_NAME", voucherResponse.getSenderName());
            bundle.putFloat("PARAM_AMOUNT", voucherResponse.getAmount());
            // The voucher number comes from the input field again at this point, not from the
            // response.
            bundle.putString("PARAM_VOUCHER", voucherNumberEdit.getText().toString());

            // Handed over as fragment arguments, so the framework keeps it across re-creation.
            withDrawTransferConfiramFragment.setArguments(bundle);

            ((MsfMainActivity) getActivity()).showFragment(withDrawTransferConfiramFragment);
        }

    }

    @Override
    protected boolean isActionValid() {
        boolean ret = true;

        // Only a completely empty field fails. A value of only spaces, such as " ", passes and is
        // sent as it is.
        if("".equals(voucherNumberEdit.getText().toString())) {
            voucherNumberEdit.setErrorConfiguration(R.string.with_draw_money_transfer_voucher_number_hint_invalid, R.drawable.amount_ico_error);
            ret = false;
        }

        return ret;
    }

    @Override
    public String getTitle() {
        return getString(R.string.with_draw_money_transfer_money);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }
}
