/*
 * Shows the confirmation screen for an outgoing international remittance: receiver name, ID and
 * country, the amounts in foreign and local currency, and the resulting wallet balance. The
 * remittance must be set with setRemittance before the view is created. onCreateView then fills
 * the views and parses the remittance's local-currency total into total, which
 * buildConfirmationText and setupBalanceView subtract from the balance. Pressing the confirm
 * button after validation runs performAction, whose request step sends confirmCustomerPickupV2
 * with the session token.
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
import com.cyvafen.mfsapp.model.EcommerceProduct;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.SendInternationalRemittance;
import com.cyvafen.mfsapp.utils.Utils;

public class RemittanceSendResultFragment extends TransactionConfirmFragment {

    private View headerView;
    private TextView receiverNameView;
    private TextView receiverIdView;
    private TextView countryView;
    private TextView receiveAmountView;
    private TextView amountToSendView;

    /**
     * Set by RemittanceSendFragment before this fragment is shown; it also supplies the total used
     * in the confirmation text.
     */
    private SendInternationalRemittance remittance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreateView, so the root view it returns
        // contains the remittance fields looked up below.
        this.layoutId = R.layout.international_remittance_send_transaction;
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        this.receiverNameView = (TextView) rootView.findViewById(R.id.remittance_text_receiver_name);
        this.receiverIdView = (TextView) rootView.findViewById(R.id.remittance_text_receiver_id);
        this.countryView = (TextView) rootView.findViewById(R.id.remittance_text_receiver_country);
        this.receiveAmountView = (TextView) rootView.findViewById(R.id.remittance_text_recive_amount);
        this.amountToSendView= (TextView) rootView.findViewById(R.id.remittance_text_amount_to_send);


        this.headerView = rootView.findViewById(R.id.transaction_header);


        this.headerView.setVisibility(android.view.View.GONE);

        // Without a remittance, the views keep their layout defaults and total keeps whatever
        // value the base class holds.
        if (getRemittance() != null)
        {
            this.receiverNameView.setText(getRemittance().getReceiverName());
            this.receiverIdView.setText(getRemittance().getReceiverID());
            this.countryView.setText(getRemittance().getReceiverCountry());
            this.receiveAmountView.setText(getRemittance().getAmountForeignCurrency());
            this.amountToSendView.setText(getRemittance().getAmountLocalCurrency());
            // Float.parseFloat throws NumberFormatException if the total is not numeric; for
            // example, "125.00" becomes 125.0, and the shown balance is then lowered by that
            // amount.
            this.total=Float.parseFloat(getRemittance().getTotalLocalCurrency());

        }

        return rootView;
    }

    @Override
    public void onBundleReceived(Bundle state) {
        
    }

    @Override
    public void onClick(View v) {
        if (isActionValid() && v != null && v.getId() == R.id.button_topup_confirm) {
            performAction();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.remittance_send_confirmation_title);
    }

    @Override
    protected String buildConfirmationText(String formattedWalletBalance) {
        // The total leaves the wallet, as in setupBalanceView: a balance of 100 and a total of 25
        // show 75.
        float newBalance = AppPrefs.getSelectedWallet().getBalance() - total;
        String formatedBalance = Utils.moneyFormater(newBalance);
        // The total is shown with a currency symbol, while the new balance uses plain money
        // formatting.
        String currency = Utils.moneyFormaterWithSymbol(getRemittance().getTotalLocalCurrency());
        String confirmText;
        if (MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
            // The second format argument is always an empty string; a package name containing the
            // given substring selects the variant resource.
            confirmText = getResources().getString(R.string.remittance_send_succeded_detail_sv, formattedWalletBalance, "", currency, formatedBalance);
        } else {
            confirmText= getResources().getString(R.string.remittance_send_succeded_detail, formattedWalletBalance, "", currency, formatedBalance);
        }
        return confirmText;
    }

    @Override
    protected void setupBalanceView(View rootView) {
        if (Parameters.getDefault().isShowResultingBalance()) {
            String newBalance = Utils.moneyFormater(AppPrefs.getSelectedWallet().getBalance() - total);
            String balanceWithCurrency = Utils.moneyFormaterWithSymbol(newBalance);
            TextView yourBalance = (TextView) rootView.findViewById(R.id.transaction_text_balance);
            yourBalance.setText(getResources().getString(R.string.your_balance_will_be) + " " + balanceWithCurrency);
        } else {
            // When the parameters turn the preview off, the whole balance layout is hidden.
            rootView.findViewById(R.id.transaction_balance_layout).setVisibility(android.view.View.GONE);
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        String session = MfsApp.getInstance().getSessionToken();

        // The request carries the session token and an empty second argument.
        requestManager.confirmCustomerPickupV2(session,"");

    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    private void showSuccessDialog() {
        // The alert's button uses SendConfirmClickListener, which dismisses this alert and then
        // navigates back.
        showAlert(R.string.transaction_succeded_title, R.string.transaction_succesful, new SendConfirmClickListener(this));
    }

    /**
     * Returns the remittance that was set.
     */
    public SendInternationalRemittance getRemittance() {
        return this.remittance;
    }

    public void setRemittance(SendInternationalRemittance remittance) {
        this.remittance= remittance;
    }

    @Override
    protected EcommerceProduct getProduct() {
        // Identifies this transaction as an international remittance product with a fixed display
        // name and code.
        return new EcommerceProduct("International Remittance","IntRemittance");

    }

}
