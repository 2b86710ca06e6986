/*
 * Detail step for one subscription: it shows either an already-active notice or the localized
 * description with terms and a wallet picker, and it keeps a projected balance in step with the
 * selected wallet. On Next it checks terms and funds, then gets a fee from the server, or uses an
 * empty fee response when fees are not shown. handleResponse carries price, fee, name, MSISDN and
 * code into SubscriptionConfirmFragment. localeKey is set in onCreateView and read again in
 * handleResponse, so the view must be created before a response arrives.
 */
package com.cyvafen.mfsapp.subscription;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SubscriptionFeeResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.SelectWalletEdit;
import com.cyvafen.mfsapp.components.TermsAndConditionsView;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Subscription;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class SubscriptionDetailFragment extends ResultAwareFragment implements OnItemSelectedListener {
    private final Subscription subscription;

    /**
     * Key into the subscription's name and description maps, chosen in onCreateView from the
     * device language and country.
     */
    private String localeKey;

    private TermsAndConditionsView termsView;

    /**
     * Set by updateBalanceText and read by isActionValid; true when the selected wallet's balance
     * is below the price.
     */
    private boolean insufficientFunds;
    private TextView balanceView;

    private SelectWalletEdit walletSelector;

    public SubscriptionDetailFragment(Subscription s) {
        subscription = s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a fee request there is nothing to wait for, so the progress display is switched
        // off.
        if (!Parameters.getDefault().isShowFeeOnTransactions())
            setShowProgress(false);


        View layout = inflater.inflate(R.layout.subscriptions_step1, null);


        Locale current = this.getResources().getConfiguration().locale;
        localeKey = Subscription.getMappedLocale(subscription.getName(), current.getLanguage(), current.getCountry());


        termsView = (TermsAndConditionsView) layout.findViewById(R.id.termsAndConditionsView1);
        Button nextButton = (Button) layout.findViewById(R.id.subscription_next_button);
        walletSelector = (SelectWalletEdit) layout.findViewById(R.id.selectWalletEdit1);
        walletSelector.setOnItemSelectedListener(this);

        if (!Parameters.getDefault().isShowResultingBalance()) {
            layout.findViewById(R.id.transaction_balance_layout).setVisibility(View.INVISIBLE);
        }

        balanceView = (TextView) layout.findViewById(R.id.transaction_text_balance);
        updateBalanceText();

        try {
            if (subscription.isActive()) {
                TextView messageView = (TextView) layout.findViewById(R.id.subscription_information);

                // Dates are shown only when start and end are both non-empty and free of the text
                // null; each slash in them becomes a dash.
                if (subscription.getStart() != null && subscription.getStart().length() > 0 && !subscription.getStart().contains("null") && subscription.getEnd() != null && subscription.getEnd().length() > 0 && !subscription.getEnd().contains("null")) {

                    messageView.setText(String.format(getString(R.string.subscription_already_active),
                            subscription.getStart().replace("/", "-"),
                            subscription.getEnd().replace("/", "-")));
                } else {
                    messageView.setText(getString(R.string.subscription_already_active_no_dates));
                }

                // An active subscription needs no wallet or balance, so both are removed, and the
                // button only returns through SubscribeClickListener.
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                layout.findViewById(R.id.wallet_wrapper).setVisibility(View.GONE);
                layout.findViewById(R.id.transaction_balance_layout).setVisibility(View.GONE);

                nextButton.setText(R.string.ok);
                nextButton.setOnClickListener(new SubscribeClickListener(this));

            } else {
                TextView messageView = (TextView) layout.findViewById(R.id.subscription_information);
                // The key was chosen from the name map, so the description map must hold the same
                // keys for text to appear.
                messageView.setText((CharSequence) subscription.getDesc().get(localeKey));

                nextButton.setText(R.string.next);
                bindClickListener(nextButton);
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return layout;
    }

    protected void updateBalanceText() {

        // Example: a balance of 100 and a price of 30 give the your_balance_will_be text followed
        // by the formatted 70. The colour span starts at the end of that prefix, so it covers the
        // space and the amount. A balance of 20 instead sets insufficientFunds and shows only the
        // insufficient-funds message.
        if (AppPrefs.getSelectedWallet().getBalance() < subscription.getPrice()) {
            insufficientFunds = true;
            balanceView.setText(R.string.subcriptions_insuficient_funds);
        } else {
            insufficientFunds = false;
            String start = this.getResources().getString(R.string.your_balance_will_be);
            String text = start + " "
                    + Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance()
                    - (float) subscription.getPrice());
            SpannableStringBuilder spanString = new SpannableStringBuilder(text);
            spanString.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.backgroud_tigo_orange)), start.length(),
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceView.setText(spanString);
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager manager) {

        // Validation runs first and may show an alert or a terms error instead of sending
        // anything.
        if (isActionValid()) {
            if (!Parameters.getDefault().isShowFeeOnTransactions()) {
                // With fees hidden, no request is sent; handleResponse is called directly with a
                // new SubscriptionFeeResponse and a null manager, so the confirm screen gets that
                // response's default fee.
                this.handleResponse(null, new SubscriptionFeeResponse());
            } else {
                manager.fetchSubscriptionFee(MfsApp.getInstance().getSessionToken(), AppPrefs
                        .getSelectedWallet().getId(), subscription.getPrice());
            }
        }
    }

    @Override
    public void handleResponse(ApiRequestManager manager, RequestContext response) {
        try {
            // A response that is not a SubscriptionFeeResponse throws ClassCastException here,
            // which is only logged, so the user stays on this screen.
            SubscriptionFeeResponse fee = (SubscriptionFeeResponse) response;

            SubscriptionConfirmFragment fragment = new SubscriptionConfirmFragment();
            fragment.setAmount((float) subscription.getPrice());
            fragment.setFee(fee.getFee());
            fragment.setDescription((String) subscription.getName().get(localeKey));
            fragment.setMsisdn(AppPrefs.getMsisdn(""));
            fragment.setTitleResId(R.string.subscriptions_title);
            fragment.setSubscriptionCode(subscription.getCode());
            ((MsfMainActivity) this.getActivity()).showFragment(fragment);

        } catch (ClassCastException e) {

            android.util.Log.d(this.getClass()
                    .getName(), "Fee error " + e.getLocalizedMessage());
        }
    }

    @Override
    protected boolean isActionValid() {

        boolean ok = false;

        // The terms check is skipped for active subscriptions.
        final boolean hasError = !termsView.isAccepted() && !subscription.isActive();

        if (hasError) {
            termsView.setError(getString(R.string.terms_and_conditions_error_hint));
        }

        // Insufficient funds block the action only when the balance header is enabled; then the
        // alert is shown and false is returned even with terms accepted. Otherwise the result is
        // just the terms check, for example accepted terms give true.
        if (Parameters.getDefault().isShowBalanceHeader() && insufficientFunds) {
            showAlert(R.string.dear_customer, R.string.subcriptions_insuficient_funds, null);
        } else {
            ok = !hasError;
        }

        return ok;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    protected void reset() {
    }

    @Override
    public boolean isBalanceVisible() {

        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.subscriptions_title);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Any wallet change recomputes the projected balance; the text reads the wallet from
        // AppPrefs, not from this position.
        updateBalanceText();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

}
