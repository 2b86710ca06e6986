/*
 * Collects the recipient number and amount for a deposit and decides when to open the confirmation
 * screen. onRequestStart runs the lookups. These are an optional subscriber lookup, a role check
 * on the number and, after the role passes, a fee request. handleResponse records each answer in
 * the fields and three readiness flags. Once all three flags are true, it passes number, amount,
 * fee, commission and name to a new DepositConfirmFragment. isActionValid checks the form fields
 * with the user's selected wallet.
 */
package com.cyvafen.mfsapp.deposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.DepositMoneyCommissionResponse;
import com.cyvafen.mfsapp.api.DepositMoneyFeeResponse;
import com.cyvafen.mfsapp.api.GetRoleResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.TigoEntitiesResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

public class DepositMoneyFragment extends ResultAwareFragment {

    ContactsAutocompleteCustomEditText contactInput;
    CustomEditText amountInput;
    Button nextButton;

    /**
     * Parsed in onRequestStart and reused both in the fee request and on the confirmation screen.
     */
    Float amount;

    Float fee;
    Float commission;
    String subscriberName;

    /**
     * True unless a subscriber lookup is still outstanding. This lets the confirmation open
     * without a name when lookup is disabled.
     */
    private Boolean lookupReady = true;
    /**
     * Both are set only by a fee response, which also sets the commission. With fees hidden, they
     * come from the local response made in handleResponse.
     */
    private Boolean feeKnown = false;
    private Boolean commissionKnown = false;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setShowProgress(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.depositmoney_layout, container, false);
        amountInput = (CustomEditText) view.findViewById(R.id.edit_deposit_money_amount);
        contactInput = (ContactsAutocompleteCustomEditText) view.findViewById(R.id.edit_deposit_money_contact);

        Parameters parameters = Parameters.getDefault();
        if (!parameters.isShouldAskDescriptionInTxs()) {
            view.findViewById(R.id.description_label).setVisibility(View.GONE);
            view.findViewById(R.id.edit_transaction_description).setVisibility(View.GONE);
        }

        nextButton = (Button) view.findViewById(R.id.button_deposit_money_next);
        bindClickListener(nextButton);

        // Reset with every new view so answers from an earlier attempt cannot satisfy the
        // readiness check.
        lookupReady = true;
        feeKnown = false;
        commissionKnown = false;

        return view;
    }

    @Override
    public String getHeaderMessage() {
        return "Deposit_Money";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        // parseFloat throws on non-numeric text, so this relies on the amount having passed
        // isActionValid first.
        amount = Float.parseFloat(amountInput.getText().toString());

        String sessionToken = MfsApp.getInstance().getSessionToken();
        // Clearing lookupReady here holds back the confirmation until the matching entities
        // response arrives.
        if (Parameters.getDefault().isSubscribersLookupEnabled()) {
            lookupReady = false;
            requestManager.fetchEntities(sessionToken, contactInput.getPhoneNumber());
        }

        Logger.setTag(DepositMoneyFragment.class.getCanonicalName());
        Logger.debug(contactInput.getPhoneNumber());

        // The role check uses the raw field text, while the lookup above uses the parsed phone
        // number.
        requestManager.fetchRole(contactInput.getText().toString());

    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext response) {

        // The name may be null, and it is passed on to the confirmation unchanged.
        if (response instanceof TigoEntitiesResponse) {
            lookupReady = true;
            subscriberName = ((TigoEntitiesResponse) response).getTigoName();
        } else if (response instanceof DepositMoneyFeeResponse) {
            // The fee response value is used as the commission; the fee itself is zero
            fee = 0F;
            feeKnown = true;
            commission = ((DepositMoneyFeeResponse) response).getFee();
            commissionKnown = true;
        } else if (response instanceof DepositMoneyCommissionResponse) {
            commission = ((DepositMoneyCommissionResponse) response).getCommission();
            commissionKnown = true;
        } else if (response instanceof GetRoleResponse) {

            // Only the two accepted subscriber categories continue. Any other category shows an
            // alert whose button just dismisses it, so the user can correct the number.
            if (!((GetRoleResponse) response).getCategory().equals("cashsubscriber")
                    && !((GetRoleResponse) response).getCategory().equals("subscriber")) {
                showAlert(
                        getString(R.string.msisdn),
                        getString(R.string.you_have_entered_an_invalid_subscriber),
                        new DepositNextClickListener(this)
                );
            } else {

                Logger.debug("Package name " + MfsApp.getInstance().getPackageName());
                // When fees are hidden, no network fee request is made. Instead a freshly built
                // fee response is handled at once, which sets all the fee and commission flags.
                if (Parameters.getDefault().isShowFeeOnTransactions() == false) {
                    handleResponse(null, new DepositMoneyFeeResponse());
                    return;
                } else {
                    String sessionToken = MfsApp.getInstance().getSessionToken();
                    String msisdn = contactInput.getText().toString();
                    // The fee is requested with the "commission" type, and its answer comes back
                    // as a DepositMoneyFeeResponse above.
                    requestManager.fetchDepositMoneyFee(sessionToken, msisdn, amount, "commission");
                }
            }

        }


        // Move on to the confirmation once the lookup, fee and commission are all known
        if (lookupReady && feeKnown && commissionKnown) {

            // Can run after any response, including the recursive call above, whose caller then
            // returns. Later responses with every flag still true would open the confirmation again.
            DepositConfirmFragment depositConfirmFragment = new DepositConfirmFragment();
            depositConfirmFragment.setMsisdn(contactInput.getText().toString());
            depositConfirmFragment.setAmount(amount);
            depositConfirmFragment.setFee(fee);
            depositConfirmFragment.setCommission(commission);
            depositConfirmFragment.setTigoName(subscriberName);
            depositConfirmFragment.setTitleResId(R.string.you_will_money_deposit);
            ((MsfMainActivity) getActivity()).showFragment(depositConfirmFragment);

        }
    }

    @Override
    protected boolean isActionValid() {
        // Each failing check sets valid to false but keeps going, so every field error is shown at
        // once.
        Boolean valid = true;

        // An empty number gets the empty-field hint. A non-empty one is checked as a phone number,
        // and that check shows its own error.
        if ("".equals(contactInput.getText().toString())) {
            contactInput.setErrorConfiguration(R.string.phone_error_hint, R.drawable.ico_user_error);
            valid = false;
        } else if (!validateMsisdnText(contactInput.getPhoneNumber(), contactInput)) {
            valid = false;
        }

        // Unparsable text is treated as 0 so the check below marks it invalid. Example: "abc"
        // becomes 0.0 and shows the invalid amount error.
        Float newAmountFloat;
        try {
            newAmountFloat = Float.valueOf(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            newAmountFloat = 0.0f;
        }

        if ("".equals(amountInput.getText().toString()) || newAmountFloat <= 0.0f) {
            amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
            valid = false;
        }

        // The balance check is skipped for the package that isTigoPackage matches. Any exception
        // inside it counts as an invalid amount.
        if (!AppPrefs.isTigoPackage(getActivity())) {
            try {

                // Funds are checked only when the balance header is enabled, a wallet is selected
                // and its balance is not negative. Example: balance 50 with amount "80" shows the
                // insufficient funds alert.
                if (Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null &&
                                AppPrefs.getSelectedWallet().getBalance() >= 0 &&
                                amountInput.getText().toString().length() > 0 &&
                                Float.valueOf(amountInput.getText().toString()) > AppPrefs.getSelectedWallet().getBalance()
                        ) {
                    showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
                    amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
                    valid = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
                valid = false;
            }
        }

        // Re-parses the text solely to raise an alert for a non-numeric amount. The checks above
        // only mark the field.
        try {
            if(amountInput.getText().toString().length() > 0) {
                Float.parseFloat(amountInput.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
            amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
            valid = false;
        }

        return valid;
    }

    @Override
    public String getTitle() {
        return getString(R.string.deposit_money);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }
}
