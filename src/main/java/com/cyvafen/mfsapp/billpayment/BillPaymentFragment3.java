/*
 * Shows one company's bills, lets the user pick one, and fills and checks the amount before
 * opening the payment confirmation step. The caller sets the bills, company, reference key and
 * favourite values through the setters before the view is built. onActivityCreated builds the
 * adapter and selects a lone bill automatically. When a request starts, onRequestStart validates
 * the input. It then asks the API for the fee, or, when fees are hidden, passes an empty fee
 * response straight to handleResponse. That method bundles the company, reference data, amount and
 * fee into BillPaymentFragment and shows it. A failed response or request error sets hasError, and
 * dismissing the alert then navigates back.
 */
package com.cyvafen.mfsapp.billpayment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.BillPaymentFeeResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.AmountEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Bill;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.ReferenceNumberKey;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lets the user pick a bill and the amount before the payment step
 */
public class BillPaymentFragment3 extends ResultAwareFragment {


    /**
     * Set through setBills and read in onActivityCreated.
     */
    ArrayList<Bill> bills;

    /**
     * Set by a non-zero status or a request error. dismissAlert checks it to leave the screen.
     */
    private boolean hasError;

    private View progressView;

    private ListView billsList;

    private BillAdapter billAdapter;

    private Company company;
    private AmountEditText amountView;
    private TextView companyNameView;
    private ImageView companyLogoView;
    private TextView companyDescriptionView;

    private TextView descriptionView;
    private ImageView emptyLineView;
    private TextView emptyView;
    private Bill selectedBill;
    private String favoriteReferenceNumber;
    private ReferenceNumberKey referenceNumberKey;
    private String favoriteTypeReferenceNumber;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_payment_list_payments_v2, container, false);

        billsList = (ListView) view.findViewById(R.id.bill_payments_list);
        progressView = view.findViewById(R.id.bill_payment_progress);

        // No fee request is sent when fees are hidden (see onRequestStart), so progress display is
        // turned off.
        if (!Parameters.getDefault().isShowFeeOnTransactions()) {
            setShowProgress(false);
        }

        companyLogoView = (ImageView) view.findViewById(R.id.company_logo_view);
        companyNameView = (TextView) view.findViewById(R.id.company_name_view);
        companyDescriptionView = (TextView) view.findViewById(R.id.company_description_view);
        descriptionView = (TextView) view.findViewById(R.id.bill_payment_description);
        emptyLineView = (ImageView) view.findViewById(R.id.bill_payment_empty_line);
        emptyView = (TextView) view.findViewById(R.id.bill_payment_empty);

        // Load views
        amountView = (AmountEditText) view.findViewById(R.id.amountView);
        amountView.setAutoTrimFeature(false);

        View payButon = view.findViewById(R.id.button);
        bindClickListener(payButon);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        billAdapter = new BillAdapter(getActivity().getApplicationContext());
        billAdapter.setBills(bills);
        // A non-null but empty list hides the list, the label and the amount field, and shows the
        // empty message. A null list skips this.
        if (bills != null && bills.isEmpty()) {
            billsList.setVisibility(View.GONE);
            emptyLineView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.textView10).setVisibility(View.GONE);
            getView().findViewById(R.id.amountView_layout).setVisibility(View.GONE);
        }
        billsList.setOnItemClickListener(new BillClickListener());

        InputFilter filters[];

        // Amount
        filters = new InputFilter[0];
        amountView.getEditText().setFilters(filters);

        // A single bill is selected at once and its amount filled in. Otherwise the field shows a
        // formatted zero.
        if (bills.size() == 1) {
            billAdapter.setSelectedPosition(0);
            selectedBill = bills.get(0);
            updateSelectedAmount();
        } else {
            amountView.setText(Utils.moneyFormater(0f));
        }
        billsList.setAdapter(billAdapter);
    }

    /**
     * Enables the field, then writes the bill amount with two decimals in Locale.US. For example,
     * 1234.5 becomes "1234.50", with a dot whatever the device locale. The field is disabled again
     * when the company's amount is not editable.
     */
    private void updateSelectedAmount() {
        amountView.getEditText().setEnabled(true);
        if(selectedBill!=null){
            final View layout = getView().findViewById(R.id.amountView_layout);
            // Only INVISIBLE is undone. GONE, set for an empty list, stays hidden.
            if(layout.getVisibility() == View.INVISIBLE){
                layout.setVisibility(View.VISIBLE);
            }
            String str = String.format(Locale.US, "%.2f", selectedBill.getAmountToPay());
            Logger.debug("Amount selected "+selectedBill.getAmountToPay()+" > "+str);
            amountView.getEditText().setText(str);
            amountView.requestFocus();
        }else {
            Logger.debug(selectedBill+","+company+","+company.isAM_EDITABLE());
        }
        if (company != null && !company.isAM_EDITABLE() )
            amountView.getEditText().setEnabled(false);
    }

    private void reload() {
        performAction();
    }

    @Override
    public void onStart() {
        super.onStart();
        billAdapter.startLoading();
        billAdapter.notifyDataSetChanged();
        billAdapter.stopLoading();
        // The bundle is ignored. The call only refreshes the company header.
        onBundleReceived(getArguments());
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The logo URL is the base URL plus the logo name. The launcher icon serves as both the
     * placeholder and the error image.
     */
    public void onBundleReceived(Bundle arg) {
        if (company != null) {
            Picasso.with(getActivity().getBaseContext())
                    .load(Parameters.getDefault().getBasePaymentLogosUrl() + company.getLogoName())
                    .placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                    .into(companyLogoView);
            companyNameView.setText(company.getCompanyName());
            companyDescriptionView.setText(company.getCompanyDescription());
        }
    }

    @Override
    protected void onRequestStart(ApiRequestManager api) {
        // Nothing is sent when validation fails. isActionValid has already shown the alert or the
        // field error.
        if (isActionValid()) {
            String sessionToken = MfsApp.getInstance().getSessionToken();
            String originAccount = AppPrefs.getSelectedWallet().getId();
            // A float turned to text, e.g. 1500.0f gives "1500.0". Commas are replaced with dots
            // before sending.
            String amount = getAmountValue() + "";
            String companyID = company.getId();


            if (!Parameters.getDefault().isShowFeeOnTransactions()) {
                // Skips the network and hands a fresh fee response, with no fee set on it,
                // directly to handleResponse.
                handleResponse(null, new BillPaymentFeeResponse());
            } else {
                api.fetchBillPaymentFee(sessionToken, originAccount, companyID, amount.replace(",", "."), "fee");
            }
        }
    }

    @Override
    public void handleResponse(ApiRequestManager api, RequestContext context) {
        // Only fee responses move to the next step. Other response types are ignored.
        if (context instanceof BillPaymentFeeResponse) {
            Bundle arg = new Bundle();
            arg.putParcelable("PARAM_SELECTED_COMPANY", company);


            arg.putString("PARAM_FAVORITE_REFERENCE_NUMBER", favoriteReferenceNumber);
            arg.putString("PARAM_SELECTED_REFERENCE_NUMBER", selectedBill.getReferenceNumber());
            // The reference type is passed only when the company has more than one
            // reference-number key and one was chosen.
            if (company.getRNK() != null && company.getRNK().length > 1) {
                if (referenceNumberKey != null) {
                    arg.putString("PARAM_SELECTED_REFERENCE_TYPE", referenceNumberKey.getIdType());
                    arg.putString("PARAM_FAVORITE_TYPE_REFERENCE_NUMBER", favoriteTypeReferenceNumber);
                }
            }

            BillPaymentFeeResponse feeResponse = (BillPaymentFeeResponse) context;

            BillPaymentFragment fragment = new BillPaymentFragment();
            fragment.setBill(selectedBill);
            // The amount is read again here, so it reflects the field at the time the response
            // arrives.
            float amount = getAmountValue();
            Logger.debug("Amount to play " + amount);
            fragment.setAmount(amount);
            fragment.setFee(feeResponse.getFee());
            fragment.onBundleReceived(arg);
            fragment.setTitleResId(R.string.bill_payment_step_3_title);
            fragment.setTigoName(company.getCompanyName());
            // Builds text such as "<reference label>: <reference number>", with the
            // reference_number string as the fallback label.
            fragment.setMsisdn(company.getReferneceDescription().getDefaultDescription(getString(R.string.reference_number)) + ": " + selectedBill.getReferenceNumber());
            ((MsfMainActivity) getActivity()).showFragment(fragment);
        }
    }


    /**
     * With an editable amount, parses the field text. A parse failure leaves 0, e.g. "abc" gives
     * 0, which isActionValid rejects. With a fixed amount, returns the selected bill's amount, or
     * 0 when no bill is selected.
     */
    private float getAmountValue() {
        float amount = 0;

        if (company.isAM_EDITABLE()) {
            try {
                amount = Float.valueOf(amountView.getText().toString());
            } catch (NumberFormatException ex) {
                Logger.debug("GetAmount from bill error " + ex.getMessage());
            }
        } else {
            if(selectedBill!=null)
                amount = selectedBill.getAmountToPay();
        }
        return amount;
    }

    @Override
    protected boolean isActionValid() {
        String amount = amountView.getText().toString();
        boolean valid = true;
        float amountValue = getAmountValue();
        try {

            // A missing bill raises an alert. A zero amount marks the field instead.
            if (selectedBill == null) {
                showAlert(R.string.dear_customer, R.string.bill_you_must_select_a_bill_to_pay, null);
                valid = false;
            } else if (amountValue == 0) {
                amountView.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone);
                valid = false;
            }

            // The balance check runs whatever the earlier results. It applies only when the
            // balance header is shown and the wallet balance is non-negative. Example: balance 100
            // and amount 150 gives the insufficient-funds alert.
            if(Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getBalance()>=0) {
                if (amountValue > AppPrefs.getSelectedWallet().getBalance()) {
                    showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
                    valid = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            valid = false;
        }

        return valid;
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.bill_pay);
    }

    @Override
    public void onResponseReceived(ApiRequestManager api, RequestContext context) {
        super.onResponseReceived(api, context);
        // A non-zero status code counts as an error.
        if (context.getStatusCode() != 0) {
            hasError = true;
        }
    }

    @Override
    public void onRequestError(ApiRequestManager api, BaseRequest request) {
        super.onRequestError(api, request);
        hasError = true;
    }

    @Override
    public void dismissAlert() {
        super.dismissAlert();
        // Leaves the screen only when the alert came from a failed request.
        if (hasError) {
            navigateBack();
        }
    }

    private class BillClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Logger.debug("Bill selected " + i);
            selectedBill = (Bill) adapterView.getAdapter().getItem(i);
            billAdapter.setSelectedPosition(i);
            updateSelectedAmount();
        }
    }

    /**
     * Must be called before onActivityCreated, which reads the list.
     */
    public void setBills(ArrayList<Bill> bills) {
        this.bills = bills;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;

    }

    public void setReferenceNumberKey(ReferenceNumberKey referenceNumberKey) {
        this.referenceNumberKey = referenceNumberKey;
    }

    public String getFavoriteReferenceNumber() {
        return favoriteReferenceNumber;
    }

    public void setFavoriteReferenceNumber(String favoriteReferenceNumber) {
        this.favoriteReferenceNumber = favoriteReferenceNumber;
    }

    public String getFavoriteTypeReferenceNumber() {
        return favoriteTypeReferenceNumber;
    }

    public void setFavoriteTypeReferenceNumber(String favoriteTypeReferenceNumber) {
        this.favoriteTypeReferenceNumber = favoriteTypeReferenceNumber;
    }
}
