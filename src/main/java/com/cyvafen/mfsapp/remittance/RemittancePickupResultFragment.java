/*
 * Shows the confirmation screen for a remittance pickup, built on the shared
 * transaction-confirmation base; it inflates its own layout and hides the common header. The
 * confirm button runs performAction only after isActionValid passes. The expected balance is the
 * wallet balance plus total, and it appears both in the confirmation text and, when the parameters
 * allow, in the balance preview.
 */
package com.cyvafen.mfsapp.remittance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.RemittancePickUp;
import com.cyvafen.mfsapp.utils.Utils;

public class RemittancePickupResultFragment extends TransactionConfirmFragment {

    private android.view.View headerView;
    private android.widget.TextView receiverNameView;
    private android.widget.TextView receiverIdView;
    private android.widget.TextView sentAmountView;
    private android.widget.TextView receiveAmountView;
    private RemittancePickUp pickUp;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before super.onCreateView runs, and the views below are looked up
        // in the root view that call returns.
        this.layoutId = R.layout.international_remittance_pickupbycustomer_transaction;
        android.view.View rootView = super.onCreateView(inflater, container, savedInstanceState);

        this.receiverNameView = (TextView) rootView.findViewById(R.id.remittance_text_receiver_name);
        this.receiverIdView = (TextView) rootView.findViewById(R.id.remittance_text_receiver_id);
        this.sentAmountView = (TextView) rootView.findViewById(R.id.remittance_text_sent_amount);
        this.receiveAmountView = (TextView) rootView.findViewById(R.id.remittance_text_recive_amount);


        this.headerView = rootView.findViewById(R.id.transaction_header);


        this.headerView.setVisibility(android.view.View.GONE);

        if (getPickUp() != null)
        {
        }

        return rootView;
    }

    @Override
    public void onBundleReceived(Bundle state) {
        
    }

    @Override
    public void onClick(android.view.View v) {
        // Runs the action only when validation passes and the pressed view is the confirm button;
        // a null view or any other button does nothing.
        if (isActionValid() && v != null && v.getId() == R.id.button_topup_confirm) {
            performAction();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.remittance_pickup_title);
    }

    @Override
    protected String buildConfirmationText(String formattedWalletBalance) {
        // Receiving adds the total to the balance: a balance of 100 and a total of 25 give 125,
        // which is formatted and placed in the message together with the current balance and the
        // amount.
        float newBalance = AppPrefs.getSelectedWallet().getBalance() + total;
        String formatedBalance = Utils.moneyFormater(newBalance);
        String confirmText;
        // A package name containing the given substring selects a variant message resource; both
        // variants take the same three arguments.
        if (MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
            confirmText= getResources().getString(R.string.remittance_pickup_succeded_detail_sv, formattedWalletBalance, this.amount, formatedBalance);
        } else {
            confirmText= getResources().getString(R.string.remittance_pickup_succeded_detail, formattedWalletBalance, this.amount, formatedBalance);
        }
        return confirmText;
    }

    @Override
    protected void setupBalanceView(android.view.View rootView) {
        if (Parameters.getDefault().isShowResultingBalance()) {
            // This preview adds the total, as the confirmation text does, so the two balances
            // agree.
            String newBalance = Utils.moneyFormater(AppPrefs.getSelectedWallet().getBalance() + total);
            String balanceWithCurrency = Utils.moneyFormaterWithSymbol(newBalance);
            TextView yourBalance = (TextView) rootView.findViewById(R.id.transaction_text_balance);
            yourBalance.setText(getResources().getString(R.string.your_balance_will_be) + " " + balanceWithCurrency);
        } else {
            // When the parameters turn the preview off, the whole balance layout is hidden rather
            // than left empty.
            rootView.findViewById(R.id.transaction_balance_layout).setVisibility(android.view.View.GONE);
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        String session = MfsApp.getInstance().getSessionToken();

    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    private void showSuccessDialog() {
        // The alert's button uses PickupConfirmClickListener, which dismisses this alert and then
        // navigates back.
        showAlert(R.string.transaction_succeded_title, R.string.transaction_succesful, new PickupConfirmClickListener(this));
    }

    public RemittancePickUp getPickUp() {

        return this.pickUp;
    }

    public void setPickUp(RemittancePickUp pickUp) {
        this.pickUp = pickUp;
    }
}
