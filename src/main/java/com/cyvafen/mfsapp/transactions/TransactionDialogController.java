package com.cyvafen.mfsapp.transactions;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.dialog.PincodeDialogFragment;
import com.cyvafen.mfsapp.forms.StatementTabsFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

/**
 * Manages showing the transactions dialog based on the params and parameters.
 * <p/>
 * When login is required and we are not asking for pin at all, we do not show the dialog and launch the Mini
 * Statement directly. Otherwise we show an intermediate dialog with a pin field.
 * <p/>
 * Just instantiate the dialog controller and call {@code start()}.
 */
public class TransactionDialogController {

    private static final String TRANSACTIONS_DIALOG_TAG = "transactions_dialog";

    private FragmentManager fragmentManager;
    private ActionBarActivity activity;
    private int activeTab = 0;


    public TransactionDialogController(ActionBarActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        this.activity = activity;
    }

    public void setActiveTab(int activeTab) {
        this.activeTab = activeTab;
    }

    public int getActiveTab() {
        return activeTab;
    }

    public void start() {
        // The pin dialog is skipped only when login is required and pin is not asked for
        // transactions; in every other combination the dialog is shown.
        if (Parameters.getDefault().isLoginRequired() && !isPinRequired()) {
            openFragment();
        } else {
            showPinDialog();
        }
    }

    private boolean isPinRequired() {
        return Parameters.getDefault().isAskPinOnTransactions();
    }

    private void showPinDialog() {
        PincodeDialogFragment dialog = new PincodeDialogFragment();
        dialog.setCallback(new PinListener());
        // Older platforms than Jelly Bean get a different dialog style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dialog.setStyle(0, R.style.DialogOk);
        } else {
            dialog.setStyle(0, R.style.CommonDialog);
        }
        dialog.show(fragmentManager, TRANSACTIONS_DIALOG_TAG);
    }

    class PinListener implements PincodeDialogFragment.PincodeCallback {
        @Override
        public void onPincodeEntered(String pinCode) {
            // The entered pin is handed to the statement screen as ARG_PINCODE, which
            // MiniStatementFragment reads as the pin for its request.
            openFragmentWithPin(pinCode);
        }
    }

    private void openFragmentWithPin(String pinCode) {
        Logger.debug("changeFragmentTab");
        StatementTabsFragment fragment = new StatementTabsFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PINCODE", pinCode);
        // The tab chosen through setActiveTab must be set before start, since it is read when the
        // fragment is built.
        args.putInt("ACTIVE_TAB", getActiveTab());
        fragment.setArguments(args);
        ((MsfMainActivity) activity).showFragment(fragment);
    }

    /**
     * No pin argument here, so the mini statement requests with an empty pin.
     */
    private void openFragment() {
        StatementTabsFragment fragment = new StatementTabsFragment();
        Bundle args = new Bundle();
        args.putInt("ACTIVE_TAB", getActiveTab());
        fragment.setArguments(args);
        ((MsfMainActivity) activity).showFragment(fragment);
    }

}
