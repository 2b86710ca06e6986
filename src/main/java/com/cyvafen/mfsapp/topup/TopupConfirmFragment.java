/*
 * Final top-up confirmation screen. It receives msisdn, amount, fee, name and description through
 * setters from TopupStep2Fragment, shows the number, and on confirm sends the top-up with the
 * session token and the selected wallet's ID. For one package it replaces the inherited receipt
 * text with its own field list. An invalid-target reply shows an alert that keeps the user on this
 * screen.
 */
package com.cyvafen.mfsapp.topup;

import android.os.Bundle;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.DetailFormatter;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;

public class TopupConfirmFragment extends TransactionConfirmFragment {

    private String pin = "";

    @Override
    protected void onRequestStart(ApiRequestManager api) {
        String token = MfsApp.getInstance().getSessionToken();

        // The PIN is read from the field only when PINs are asked on transactions or no login is
        // required; otherwise pin keeps its initial empty string.
        if (Parameters.getDefault().isAskPinOnTransactions() || !Parameters.getDefault().isLoginRequired()) {
            this.pin = this.pinEdit.getText().toString();
        }
        String selectedWalletID = AppPrefs.getSelectedWallet().getId();
        // When descriptions are not asked, any text passed in from step two is dropped, so the
        // request carries an empty description.
        if(!Parameters.getDefault().isShouldAskDescriptionInTxs())
        {
            this.description = "";
        }
        api.topUp(token, this.pin, this.msisdn, this.description, selectedWalletID, this.amount, this.fee);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.detailText.setText(this.msisdn);

    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    protected String buildConfirmationText(String transactionID) {
        // On the matching package the receipt lists six label/value rows in this order: number,
        // amount, fee, wallet name, wallet balance and transaction ID. Each money value is
        // formatted with its currency symbol.
        if(MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
            String walletName = AppPrefs.getSelectedWallet().getName();
            String balance = Utils.moneyFormaterWithSymbol(Float.valueOf(AppPrefs.getSelectedWallet().getBalance()));
            ArrayList<DetailFormatter.LabelValue> items = new ArrayList<DetailFormatter.LabelValue>();
            items.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_MSISDN, this.msisdn));
            items.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_AMOUNT, Utils.moneyFormaterWithSymbol(this.amount)));
            items.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_FEE, Utils.moneyFormaterWithSymbol(this.fee)));
            items.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_WALLET_NAME, walletName));
            items.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_BALANCE, balance));
            items.add(new DetailFormatter.LabelValue(R.string.transaction_confirmation_fields_TRANSACTION_ID, transactionID));
            return DetailFormatter.formatItems(getActivity(), items);
        }else{
            return super.buildConfirmationText(transactionID);
        }

    }

    @Override
    protected EcommerceProduct getProduct() {
        return new EcommerceProduct("Top Up", "TopUp");
    }

    @Override
    protected void showInvalidTarget(ApiRequestManager api, RequestContext response) {
        showAlert(R.string.error_invalid_target_title, R.string.error_invalid_target_no_pospaid_account_message, new ConfirmCancelClickListener(this));
    }
}
