/*
 * Shows the final review screen for a deposit to another number and sends the deposit once the
 * user confirms. The previous screen fills in the number, amount, fee, name and commission through
 * setters before this fragment is shown. onCreateView builds the rows and hides the ones that do
 * not apply. onActivityCreated fills the header texts. onRequestStart reads the PIN and calls
 * depositMoney on the request manager. buildConfirmationText builds the success message, with its
 * own format for one package.
 */
package com.cyvafen.mfsapp.deposit;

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
import com.cyvafen.mfsapp.utils.Utils;

public class DepositConfirmFragment extends TransactionConfirmFragment {

    protected TextView commissionText;
    /**
     * Stays empty unless onRequestStart copies the PIN field into it, so an empty PIN is sent
     * whenever no PIN is asked for.
     */
    private String pin = "";
    /**
     * A negative value means no commission is known. The -1 default therefore hides the commission
     * row unless setCommission stores zero or more before the view is built.
     */
    protected Float commission = -1f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assigned before super.onCreateView, so the inherited layout field already names this
        // screen's layout when the superclass builds the view.
        layoutId = R.layout.depositmoney_transaction_confirm;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        commissionText = (TextView) view.findViewById(R.id.depositmoney_text_commission);

        Parameters parameters = Parameters.getDefault();

        // The fee label is hidden only when fees are turned off. The fee row itself is handled by
        // hideFeeLine.
        if (!parameters.isShowFeeOnTransactions()) {
            view.findViewById(R.id.fee_label).setVisibility(View.GONE);
        }

        // The text is set even for a negative commission, because hideCommissionLine below removes
        // the whole row in that case.
        commissionText.setText(Utils.moneyFormaterWithSymbol(commission));
        hideCommissionLine(view);
        return view;
    }

    /**
     * Hides the commission row and its separator together, so no stray divider is left behind. It
     * checks the current field value, so setCommission must run before onCreateView.
     */
    private void hideCommissionLine(View view) {
        if (commission < 0) {
            View commissionLine = view.findViewById(R.id.transaction_commission_line);
            View commissionLineSeparator = view.findViewById(R.id.transaction_commission_line_separator);

            commissionLine.setVisibility(View.GONE);
            commissionLineSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideFeeLine(View view) {
        View feeLine = view.findViewById(R.id.transaction_fee_line);
        View feeLineSeparator = view.findViewById(R.id.transaction_fee_line_separator);

        feeLine.setVisibility(View.GONE);
        feeLineSeparator.setVisibility(View.GONE);
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        Parameters parameters = Parameters.getDefault();

        // The PIN field is read when PINs are asked on transactions or when no login session
        // exists. Example: asking disabled but login not required still reads the field.
        if (parameters.isAskPinOnTransactions() || !parameters.isLoginRequired()) {
            pin = pinEdit.getText().toString();
        }

        String wallet = AppPrefs.getSelectedWallet().getId();
        // The commission goes in as stored, including -1 when none was set.
        requestManager.depositMoney(MfsApp.getInstance().getSessionToken(), pin, msisdn, wallet, amount, commission);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detailText.setText(msisdn);
        nameText.setText(tigoName);

        titleText.setText(R.string.you_will_money_deposit);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    protected String buildConfirmationText(String referenceNumber) {

        String msg;
        // Only a package name containing this string gets the detailed text. Its arguments, in
        // order, are number, amount, commission, wallet name, wallet balance and reference.
        if (MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {

            String walletName = AppPrefs.getSelectedWallet().getName();
            String balance = Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance());
            msg = getResources().getString(R.string.deposit_money_transaction_succeded_detail_sv,
                    msisdn,
                    Utils.moneyFormaterWithSymbol(amount),
                    Utils.moneyFormaterWithSymbol(commission),
                    walletName,
                    balance,
                    referenceNumber);
        } else {
            // Every other package uses the inherited confirmation text unchanged.
            msg = super.buildConfirmationText(referenceNumber);
        }
        return msg;
    }


    public Float getCommission() {
        return commission;
    }

    public void setCommission(Float commission) {
        this.commission = commission;
    }
}
