/*
 * Second top-up step: it shows the target number and name received from step one, takes an amount
 * from a preset list or from free text, checks it, then gets a fee and pushes
 * TopupConfirmFragment. onBundleReceived must run before onCreateView, since the view reads msisdn
 * and tigoName. Preset mode applies whenever Parameters has a non-empty list of top-up amounts;
 * onCreateView, isActionValid and onRequestStart each repeat that test, so all three use the same
 * input. When fees are not shown, no request is made and handleResponse is called directly.
 */
package com.cyvafen.mfsapp.topup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.FeeTopupResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectAmountEdit;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class TopupStep2Fragment extends ResultAwareFragment {

    /**
     * Bundle keys shared with TopupStep1Fragment2. This fragment reads TIGONAME_KEY,
     * MSISDN_RESPONSE_KEY and ISTOPUP_CONTACT_KEY, while MSISDN_KEY is only written by the
     * step-one continue handler.
     */
    public static final String ISTOPUP_CONTACT_KEY = "PARAM_ISTOPUP_CONTACT";
    public static final String MSISDN_KEY = "PARAM_MSISDN";
    public static final String TIGONAME_KEY = "PARAM_TIGONAME";
    public static final String MSISDN_RESPONSE_KEY = "PARAM_MSISDN_RESPONSE";
    protected static final String SV_PACKAGE = "sv.tigo.mfsapp";

    TextView nameLabel, detailText, amountLabel, descriptionLabel;
    Button nextButton;
    CustomEditText amountEdit, descriptionEdit;
    SelectAmountEdit amountSpinner;
    String tigoName, msisdn, notes;
    Boolean isFeeRequested = false;
    Boolean isFromContacts = false;
    Boolean isTopupContact = false;
    Float fee, amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_step2_layout, container, false);

        // Without a fee request there is no network call, so the progress indicator is turned off.
        if (!Parameters.getDefault().isShowFeeOnTransactions()) {
            setShowProgress(false);
        }

        this.detailText = (TextView) view.findViewById(R.id.transaction_confirm_detail);
        this.nameLabel = (TextView) view.findViewById(R.id.transaction_confirm_name);
        this.detailText.setText(this.msisdn);
        // With no name, the label keeps its layout text.
        if (this.tigoName != null) {
            this.nameLabel.setText(this.tigoName);
        }
        this.nextButton = (Button) view.findViewById(R.id.button_topup_next);
        this.amountEdit = (CustomEditText) view.findViewById(R.id.edit_amount_topup);
        this.amountLabel = (TextView) view.findViewById(R.id.textview_amount);
        this.amountSpinner = (SelectAmountEdit) view.findViewById(R.id.spinner_amount_topup);
        // Preset amounts replace the free-text field and its label with the spinner.
        if (Parameters.getDefault().getTopUpAmountValues() != null && Parameters.getDefault().getTopUpAmountValues().size() > 0) {
            this.amountEdit.setVisibility(View.GONE);
            this.amountLabel.setVisibility(View.GONE);
            this.amountSpinner.setVisibility(View.VISIBLE);
        }

        this.descriptionLabel = (TextView) view.findViewById(R.id.text_transaction_description);
        this.descriptionEdit = (CustomEditText) view.findViewById(R.id.edit_transaction_description);
        if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
            this.descriptionLabel.setVisibility(View.GONE);
            this.descriptionEdit.setVisibility(View.GONE);
        }
        bindClickListener(nextButton);

        return view;
    }

    @Override
    protected boolean isActionValid() {
        if (Parameters.getDefault().getTopUpAmountValues() != null && Parameters.getDefault().getTopUpAmountValues().size() > 0) {

            // Spinner branch: an empty selection fails first. After that, the selected text must
            // parse as a float, although an empty string is let through.
            if (this.amountSpinner.getAmountView().getSelectedItem() == null) {
                showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
                return false;
            }

            try {
                if (this.amountSpinner.getAmountView().getSelectedItem().toString().length() > 0) {
                    Float.parseFloat(this.amountSpinner.getAmountView().getSelectedItem().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
                return false;
            }

            try {
                // The funds check runs only when the balance header is shown, a wallet is selected
                // and its balance is not negative. For example, a balance of 10.0 with 15 selected
                // shows the insufficient funds alert. Any exception here fails the check without
                // an alert.
                if (Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null) {
                    if (AppPrefs.getSelectedWallet().getBalance() >= 0.0f) {
                        if (this.amountSpinner.getAmountView().getSelectedItem().toString().length() > 0 && Float.valueOf(this.amountSpinner.getAmountView().getSelectedItem().toString()).floatValue() > AppPrefs.getSelectedWallet().getBalance()) {
                            showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
                            return false;
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        } else {
            // Free-text branch: text that does not parse leaves amnt at 0. So "abc", "" and "-5"
            // all fail the next check and mark the field as invalid.
            Float amnt = 0.0f;
            try {
                amnt = Float.valueOf(this.amountEdit.getText().toString());
            } catch (NumberFormatException e3) {
            }
            if ("".equals(this.amountEdit.getText().toString()) || amnt.floatValue() <= 0.0f) {
                this.amountEdit.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
                return false;
            }

            try {
                if (this.amountEdit.getText().toString().length() > 0) {
                    Float.parseFloat(this.amountEdit.getText().toString());
                }
            } catch (Exception e4) {
                e4.printStackTrace();
                showAlert(R.string.dear_customer, R.string.error_invalid_amount, null);
                this.amountEdit.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
                return false;
            }

            try {
                // Same funds check as in the spinner branch, but the field is also marked with the
                // insufficient funds error.
                if (Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null) {
                    if (AppPrefs.getSelectedWallet().getBalance() >= 0.0f) {
                        if (this.amountEdit.getText().toString().length() > 0 && Float.valueOf(this.amountEdit.getText().toString()).floatValue() > AppPrefs.getSelectedWallet().getBalance()) {
                            showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
                            this.amountEdit.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
                            return false;
                        }
                    }
                }
            } catch (Exception e5) {
                e5.printStackTrace();
                this.amountEdit.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onRequestStart(ApiRequestManager api) {
        // The amount is read again from whichever input the mode uses; text that does not parse
        // yields 0.
        try {
            if (Parameters.getDefault().getTopUpAmountValues() != null && Parameters.getDefault().getTopUpAmountValues().size() > 0) {
                this.amount = Float.valueOf(this.amountSpinner.getAmountView().getSelectedItem().toString());
            } else {
                this.amount = Float.valueOf(this.amountEdit.getText().toString());
            }
        } catch (NumberFormatException e) {
            this.amount = 0.0f;
        }

        String token = MfsApp.getInstance().getSessionToken();

        // With fees hidden, a new FeeTopupResponse is passed straight to handleResponse, so the
        // fee is whatever that fresh object reports.
        if (!Parameters.getDefault().isShowFeeOnTransactions()) {
            handleResponse(null, new FeeTopupResponse());
        } else {
            api.fetchTopupFee(token, this.msisdn, this.amount, "fee");
        }
    }


    @Override
    public void handleResponse(ApiRequestManager api, RequestContext resp) {
        // resp must be a non-null FeeTopupResponse, or the cast and the getFee call fail.
        this.fee = ((FeeTopupResponse) resp).getFee();
        TopupConfirmFragment topupConfirm = new TopupConfirmFragment();
        topupConfirm.setFee(this.fee);
        // The name is passed only once the view exists, that is, once nameLabel has been set in
        // onCreateView.
        if (this.nameLabel != null) {
            topupConfirm.setTigoName(this.tigoName);
        }
        topupConfirm.setMsisdn(this.msisdn);
        topupConfirm.setAmount(this.amount);
        // The description is taken even when its field is hidden. TopupConfirmFragment clears it
        // before sending when descriptions are not asked.
        topupConfirm.setDescription(this.descriptionEdit.getText().toString());


        topupConfirm.setTitleResId(R.string.you_will_topup_to);
        ((MsfMainActivity) getActivity()).pushFragment(topupConfirm);

    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        // The literal key equals TIGONAME_KEY. The number comes from MSISDN_RESPONSE_KEY, which
        // step one sets from its msisdn on every handleResponse.
        this.tigoName = bundle.getString("PARAM_TIGONAME");
        this.msisdn = bundle.getString(MSISDN_RESPONSE_KEY);
        // isTopupContact keeps its previous value, false at first, unless the key is present.
        if (bundle.containsKey(ISTOPUP_CONTACT_KEY)) {
            this.isTopupContact = bundle.getBoolean(ISTOPUP_CONTACT_KEY);
        }
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }
}
