/*
 * Builds a voucher cash-out form from field definitions fetched from the server, checks the
 * entries, requests a fee quote and passes the entered values to WithDrawVoucherConfirmFragment.
 * onCreateView starts the field fetch. The CashoutFieldsResponse reaches handleResponse, which
 * adds one label and one input per field to formContainer, so labels sit at even child positions
 * and inputs at odd ones. onRequestStart gathers the inputs into parameters. The quote response,
 * or a locally made empty one when fees are hidden, sets both flags that let handleResponse open
 * the confirmation screen.
 */
package com.cyvafen.mfsapp.withdraw2;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.CashoutFieldsResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.WvCashoutFeeQuoteResponse;
import com.cyvafen.mfsapp.api.WvCashoutFeeResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.AutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.CashoutField;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawVoucherCashOutFragment extends ResultAwareFragment {
    LinearLayout formContainer;

    Button nextButton;
    AutocompleteCustomEditText recipientEdit;
    AutocompleteCustomEditText targetEdit;
    CustomEditText idNumberEdit;

    CustomEditText nameEdit;
    Spinner idTypeSpinner;
    /**
     * amount holds the fee from a quote or fee response, and a quote sets commissionAmount to
     * zero.
     */
    Float amount, commissionAmount, feeAmount;

    /**
     * Set by CashOutIdTypeSelectListener when an ID type is picked.
     */
    String idTypeName;
    String agentName;

    /**
     * Both flags must be true at the end of handleResponse for the confirmation screen to open. A
     * field-list response clears them, and a quote sets both in one step.
     */
    private boolean feeReceived = false;
    private boolean commissionLoaded = false;
    private ArrayList<CashoutField> cashoutFields;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_draw_voucher_cash_out, container, false);

        nextButton = (Button) view.findViewById(R.id.button_with_draw_voucher_cashout_next);
        formContainer = (LinearLayout) view.findViewById(R.id.withdraw_form_container);

        // The progress indicator stays up until the field list arrives and handleResponse hides
        // it.
        showProgress();

        // This separate manager has the fragment as its listener, so the field list comes back
        // through handleResponse.
        ApiRequestManager apiManager = new ApiRequestManager();
        apiManager.setListener(this);
        apiManager.fetchCashoutFields();

        bindClickListener(nextButton);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On re-creation, a saved field list under FIELDS is parsed back into cashoutFields. This
        // only restores the list and adds no views to the form.
        if (savedInstanceState != null) {
            Logger.error("onCreateView savedInstanceState");
            if (savedInstanceState.containsKey("FIELDS")) {
                onBundleReceived(savedInstanceState);
            }
        }
    }

    @Override
    public String getHeaderMessage() {
        return "WithDrawVoucherCashOut";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

        // The saved value is JSON array text. It is wrapped under the CashoutFields key before
        // CashoutFieldsResponse parses it. On a JSONException the stack trace is printed and
        // cashoutFields keeps its old value.
        CashoutFieldsResponse cashoutFieldsResponse = new CashoutFieldsResponse();
        try {
            JSONObject json = new JSONObject();
            json.put("CashoutFields", new JSONArray(bundle.getString("FIELDS")));
            cashoutFieldsResponse.parse(json, true);

            cashoutFields = cashoutFieldsResponse.getFields();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager manager) {
        // Nothing is sent when any field fails validation.
        if (isActionValid()) {
            HashMap<String, String> parameterHolder = new HashMap<String, String>();
            parameterHolder.put("SessionToken", MfsApp.getInstance().getSessionToken());
            parameterHolder.put("feeType", "commission");
            // With an empty form, for example before the field list arrives, only the session
            // token and fee type are sent.
            if (formContainer.getChildCount() > 0) {

                // Children alternate label and input field; the inputs are at odd positions
                for (int i = 1; i < formContainer.getChildCount(); i += 2) {

                    CustomEditText editText = (CustomEditText) formContainer.getChildAt(i);
                    // The targetMsisdn input is left out of the quote parameters.
                    if (!editText.getFieldId().equals("targetMsisdn"))
                        parameterHolder.put(editText.getFieldId(), editText.getText().toString());
                }

                // recieverWallet and voucherCode are dropped only when both are present. If just
                // one of them exists, it is still sent.
                if (parameterHolder.containsKey("recieverWallet") && parameterHolder.containsKey("voucherCode")) {
                    parameterHolder.remove("recieverWallet");
                    parameterHolder.remove("voucherCode");
                }
            }
            // When fees are hidden, no request is made. An empty quote response is handled at
            // once, which sets both flags and opens the confirmation screen with whatever fee that
            // empty response returns.
            if (!Parameters.getDefault().isShowFeeOnTransactions()) {
                handleResponse(null, new WvCashoutFeeQuoteResponse());
            } else {
                manager.fetchVoucherCashoutFeeQuote(parameterHolder);
            }
        }

    }

    @Override
    public void handleResponse(ApiRequestManager manager, RequestContext response) {
        if (response instanceof WvCashoutFeeQuoteResponse) {
            WvCashoutFeeQuoteResponse feeQuoteResponse = (WvCashoutFeeQuoteResponse) response;
            commissionAmount = 0F;
            amount = feeQuoteResponse.getFee();
            feeReceived = true;
            commissionLoaded = true;

        } else if (response instanceof WvCashoutFeeResponse) {
            // A fee response sets only amount and commissionLoaded, so on its own it does not open
            // the next screen.
            amount = ((WvCashoutFeeResponse) response).getFee();
            commissionLoaded = true;

        } else {
            // Any other response is treated as the field list, and the cast throws
            // ClassCastException for other types.
            feeReceived = false;
            commissionLoaded = false;

            hideProgress();
            cashoutFields = ((CashoutFieldsResponse) response).getFields();
            if (cashoutFields != null) {
                if (cashoutFields.size() > 0) {
                    for (CashoutField field : cashoutFields) {
                        TextView textView2 = new TextView(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(8, 8, 8, 8);
                        textView2.setLayoutParams(layoutParams);

                        textView2.setText(field.getSimpleName());

                        formContainer.addView(textView2);
                        // Each input must be a CustomEditText, because the validation and
                        // parameter loops cast every odd child to it.
                        CustomEditText customEditText2 = (CustomEditText) CashoutField.getFieldTypeClass(field, getActivity());
                        formContainer.addView(customEditText2);
                    }
                }
            }
        }
        // The first four inputs are read by position, so the form needs at least four fields.
        // Children 1, 3, 5 and 7 are the first to fourth inputs and are used as sender, receiver,
        // voucher and amount.
        if (feeReceived && commissionLoaded) {
            WithDrawVoucherConfirmFragment withDrawVoucherConfirmFragment = new WithDrawVoucherConfirmFragment();

            // Input fields are read by their fixed position in the form
            Bundle bundle = new Bundle();
            // FEE_KEY gets commissionAmount and feeCommissionKey gets amount. For example, a quote
            // fee of 1.5 arrives on the next screen as commission 1.5 and fee 0.
            bundle.putFloat("FEE_KEY", commissionAmount);
            // Float.valueOf needs number text: "250" gives 250.0, and other text throws
            // NumberFormatException.
            bundle.putFloat("PARAM_AMOUNT", Float.valueOf(((CustomEditText) formContainer.getChildAt(7)).getText().toString()));
            bundle.putString(WithDrawVoucherConfirmFragment.voucherKey, ((CustomEditText) formContainer.getChildAt(5)).getText().toString());
            bundle.putString(WithDrawVoucherConfirmFragment.senderKey, ((CustomEditText) formContainer.getChildAt(1)).getText().toString());
            bundle.putString(WithDrawVoucherConfirmFragment.receiverKey, ((CustomEditText) formContainer.getChildAt(3)).getText().toString());
            bundle.putFloat(WithDrawVoucherConfirmFragment.feeCommissionKey, amount);

            // The values go straight into the new fragment's fields through onBundleReceived
            // rather than through setArguments.
            withDrawVoucherConfirmFragment.onBundleReceived(bundle);

            ((MsfMainActivity) getActivity()).showFragment(withDrawVoucherConfirmFragment);
        }
    }


    @Override
    protected boolean isActionValid() {
        boolean ret = true;

        if (formContainer.getChildCount() > 0) {

            // Every input is checked without stopping at the first failure, so all bad fields are
            // marked at once. Each error message is formatted with the label just before the
            // input, and an empty form is valid.
            for (int i = 1; i < formContainer.getChildCount(); i += 2) {

                CustomEditText editText = (CustomEditText) formContainer.getChildAt(i);
                if (editText.getTypeEditText().equals("phone")) {
                    boolean isMsIsdn = validateMsisdn(editText);
                    if (!isMsIsdn) {
                        editText.setErrorConfiguration(String.format(getResources().getString(R.string.SelfRegistration_value_error), ((TextView) formContainer.getChildAt(i - 1)).getText().toString()), R.drawable.amount_ico_error);
                        ret = false;
                    }
                }

                // Emptiness is checked for every input, whether it is a phone field or not.
                if (editText.isContentEmpty()) {
                    editText.setErrorConfiguration(String.format(getResources().getString(R.string.SelfRegistration_value_error), ((TextView) formContainer.getChildAt(i - 1)).getText().toString()), R.drawable.amount_ico_error);
                    ret = false;
                }
            }

        }


        return ret;
    }

    @Override
    public String getTitle() {
        return getString(R.string.with_draw_voucher_cash_out);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

}
