/*
 * Stands between the user and the balance screen, asking for a PIN when the configuration calls
 * for one. When login is required, header mode is on and PINs are not asked on transactions, it
 * opens BalanceFragment at once with no PIN. Otherwise it reuses a PIN dialog already present
 * under PIN_DIALOG_TAG, or runs performAction. onRequestStart then either fetches the balance fee
 * or calls handleResponse directly, and handleResponse shows the PIN dialog with that fee.
 * Pressing next passes the typed PIN to a new BalanceFragment through onBundleReceived.
 */
package com.cyvafen.mfsapp.balance;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.FeeResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.model.Parameters;

public class PinPromptFragment extends ResultAwareFragment implements View.OnClickListener {
    private static final String PIN_DIALOG_TAG = "PINCODE_DIALOG_TAG";
    private PincodeDialogFragment pinDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ((Parameters.getDefault().isLoginRequired()) && (Parameters.getDefault().isShowBalanceHeader()) && (!Parameters.getDefault().isAskPinOnTransactions())) {
            showBalance();
        } else {
            // A dialog that survived recreation is found by its tag and linked to this instance,
            // instead of requesting the fee and showing a second dialog.
            pinDialog = ((PincodeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(PIN_DIALOG_TAG));

            if (pinDialog == null) {
                performAction();
            } else {
                pinDialog.setNextClickListener(this);
            }
        }
    }

    protected void onPinEntered(String pin) {
        Bundle ret = new Bundle();
        ret.putString(BalanceFragment.PIN_PARAM_KEY, pin);
        BalanceFragment balance = new BalanceFragment();
        // The PIN reaches BalanceFragment only through this bundle and is stored in its mPin for
        // fetchBalance.
        balance.onBundleReceived(ret);

        navigateBack();
        showFragment(balance);
    }

    private void showBalance() {
        Bundle ret = new Bundle();
        BalanceFragment balance = new BalanceFragment();
        // An empty bundle leaves the new fragment's PIN null, so the balance is requested without
        // one.
        balance.onBundleReceived(ret);
        showFragment(balance);
        navigateBack();
    }

    private PincodeDialogFragment createPinDialog() {
        PincodeDialogFragment dialog = new PincodeDialogFragment();
        // Devices older than Jelly Bean get the DialogOk style; newer ones get CommonDialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dialog.setStyle(0, R.style.DialogOk);
        } else {
            dialog.setStyle(0, R.style.CommonDialog);
        }
        dialog.setNextClickListener(this);
        return dialog;
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        String token = MfsApp.getInstance().getSessionToken();

        // When fees are not shown, no request is sent; a new FeeResponse goes straight to
        // handleResponse with a null manager.
        if (!Parameters.getDefault().isShowFeeOnTransactions()) {
            handleResponse(null, new FeeResponse());
        } else {
            requestManager.fetchBalanceFee(token);
        }
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext response) {
        // The response must be a FeeResponse, as from fetchBalanceFee or the direct call above;
        // any other type fails this cast.
        FeeResponse fee = (FeeResponse) response;

        Float fee1 = fee.getFee();
        pinDialog = createPinDialog();
        // The dialog is shown first, and the fee, title and currency symbol are set on it
        // afterwards.
        pinDialog.show(getActivity().getSupportFragmentManager(), PIN_DIALOG_TAG);
        pinDialog.setFeeValue(fee1);
        pinDialog.setDialogTitle(getString(R.string.check_balance) + " (*)");
        pinDialog.setCurrencySymbol(Parameters.getDefault().getCurrencySymbol());
    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The PIN text is read from the dialog's input after it is dismissed.
        pinDialog.dismiss();
        onPinEntered(pinDialog.getPinInput().getText().toString());
    }
}
