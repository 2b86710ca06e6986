/*
 * Collects a bill reference number and, when the company does not list bills (VB_ENABLED false), a
 * typed amount, then opens a BillPaymentFragment confirmation. The company, reference number,
 * amount and chosen document type come from onBundleReceived, and saved state overrides them in
 * onCreateView. On commit, onRequestStart validates the input through isActionValid, then either
 * requests a fee or queries the company reference. handleResponse sends a fee reply to a
 * confirmation screen; a ViewBillsResponse either opens bill selection or, once its bills are
 * cached, leads to a fee request for the first bill. referenceNumberKey is shared with the spinner
 * listener, which replaces it.
 */
package com.cyvafen.mfsapp.billpayment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BillPaymentFeeResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.ViewBillsResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectDocumentType;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Bill;
import com.cyvafen.mfsapp.model.Company;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.ReferenceNumberKey;
import com.cyvafen.mfsapp.scancode.BarcodeListener;
import com.cyvafen.mfsapp.scancode.BarcodeScanFragment;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form where reference number and amount is requested
 */
public class BillPaymentFragment2 extends ResultAwareFragment implements BarcodeListener {

    /**
     * KEY_SELECTED_COMPANY carries a Parcelable Company in the arguments bundle;
     * KEY_SELECTED_COMPANY_JSON is written only to saved instance state, where the company is
     * stored as Gson JSON.
     */
    public static final String KEY_SELECTED_COMPANY = "PARAM_SELECTED_COMPANY";

    public static final String KEY_SELECTED_COMPANY_JSON = "PARAM_SELECTED_COMPANY_JSON";

    public static final String KEY_SELECTED_AMOUNT = "PARAM_SELECTED_AMOUNT";

    public static final String KEY_REF_NUMBER = "PARAM_REF_NUMBER";

    public static final String KEY_SELECTED_TYPE_REF_NUMBER = "PARAM_SELECTED_TYPE_REF_NUMBER";

    /**
     * Compared with ReferenceNumberKey.getType() to choose the keyboard and whether the ".0"
     * number check applies; any other type leaves the input type unchanged.
     */
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_NUMBER = "Number";

    /**
     * Starts as the company's default reference description and is replaced by
     * ReferenceItemSelectedListener when another document type is picked; when null, validateField
     * accepts any text.
     */
    ReferenceNumberKey referenceNumberKey;
    Company company;

    private ImageView companyLogoView;
    private TextView companyNameView;
    private TextView companyDescriptionView;
    private TextView billPaymentDescriptionView;
    TextView referenceLabelView;
    TextView transactionDescriptionView;
    CustomEditText transactionDescriptionInput;
    CustomEditText referenceNumberInput;
    private CustomEditText amountInput;
    private View howToFindView;
    private SelectDocumentType documentTypeSpinner;

    /**
     * idType of the previously chosen document type, used only to preselect the spinner entry;
     * selecting in the spinner does not update it.
     */
    private String selectedTypeRefNumber;

    private String refNumber = "";
    private String amount = "";

    private Button scanCodeButton;


    /**
     * Set from checkShowsAmountField: true means the user types the amount, false means the amount
     * comes from a bill returned by the reference query.
     */
    private boolean showsAmountField = false;

    /**
     * Bills from the last ViewBillsResponse; when non-empty, onRequestStart requests a fee for the
     * first bill instead of querying the reference again.
     */
    private ArrayList<Bill> bills;

    @Override
    public void onBundleReceived(Bundle extras) {
        // The company must be present here or in saved state, because onCreateView dereferences it
        // without a null check.
        company = extras.getParcelable(KEY_SELECTED_COMPANY);

        if (extras.containsKey(KEY_REF_NUMBER)) {
            refNumber = extras.getString(KEY_REF_NUMBER);
        }

        if (extras.containsKey(KEY_SELECTED_AMOUNT)) {
            amount = extras.getString(KEY_SELECTED_AMOUNT);
        }

        if (extras.containsKey(KEY_SELECTED_TYPE_REF_NUMBER)) {
            selectedTypeRefNumber = extras.getString(KEY_SELECTED_TYPE_REF_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(
                R.layout.bill_payment_enter_amount, container, false);

        // Runs before saved state is read, so it uses the company delivered by onBundleReceived.
        showsAmountField = checkShowsAmountField();


        if (!Parameters.getDefault().isShowFeeOnTransactions() && showsAmountField) {
            setShowProgress(false);
        }

        // retrieve parameters
        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments bundle; the company is rebuilt from
            // the JSON written in onSaveInstanceState.
            if (savedInstanceState.containsKey(KEY_SELECTED_COMPANY_JSON)) {
                String companyJson = savedInstanceState.getString(KEY_SELECTED_COMPANY_JSON);
                company = new Gson().fromJson(companyJson, Company.class);
            }

            if (savedInstanceState.containsKey(KEY_REF_NUMBER)) {
                refNumber = savedInstanceState.getString(KEY_REF_NUMBER);
            }

            if (savedInstanceState.containsKey(KEY_SELECTED_AMOUNT)) {
                amount = savedInstanceState.getString(KEY_SELECTED_AMOUNT);
            }

            if (savedInstanceState.containsKey(KEY_SELECTED_TYPE_REF_NUMBER)) {
                selectedTypeRefNumber = savedInstanceState.getString(KEY_SELECTED_TYPE_REF_NUMBER);
            }
        }

        // find views
        companyLogoView = (ImageView) result.findViewById(R.id.company_logo_view);
        companyNameView = (TextView) result.findViewById(R.id.company_name_view);
        companyDescriptionView = (TextView) result.findViewById(R.id.company_description_view);
        referenceLabelView = (TextView) result.findViewById(R.id.id_number_view);
        howToFindView = result.findViewById(R.id.how_to_find_view);
        billPaymentDescriptionView = (TextView) result.findViewById(R.id.bill_payment_description);
        documentTypeSpinner = (SelectDocumentType) result.findViewById(R.id.documenttipy_spinner);
        scanCodeButton = (Button) result.findViewById(R.id.button_scanncode);
        transactionDescriptionView = (TextView) result.findViewById(R.id.text_transaction_description);
        transactionDescriptionInput = (CustomEditText) result.findViewById(R.id.edit_transaction_description);

        // The description input stays readable when hidden; its empty text is still passed to the
        // confirmation screen.
        if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
            transactionDescriptionView.setVisibility(View.GONE);
            transactionDescriptionInput.setVisibility(View.GONE);
        }

        // configure views
        if (company.getReferneceDescription() != null) {
            // The key's own description is used when present, with the generic reference number
            // string as its default.
            String description = getString(R.string.with_bill_payment_you, company.getReferneceDescription().getDefaultDescription(getString(R.string.reference_number)));
            billPaymentDescriptionView.setText(description);
        } else {
            String description = getString(R.string.with_bill_payment_you, getString(R.string.reference_number));
            billPaymentDescriptionView.setText(description);
        }

        // Logo URL is the base URL directly followed by the logo name; the launcher icon is shown
        // while loading and if loading fails.
        Picasso.with(getActivity().getBaseContext()).load(Parameters.getDefault().getBasePaymentLogosUrl() + company.getLogoName()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(companyLogoView);

        referenceNumberInput = (CustomEditText) result.findViewById(R.id.input_text_1);
        amountInput = (CustomEditText) result.findViewById(R.id.input_text_2);

        companyNameView.setText(company.getCompanyName());

        if (company.getReferneceDescription() != null) {
            referenceLabelView.setText(company.getReferneceDescription().getDefaultDescription(getString(R.string.reference_number)));
            referenceNumberInput.setHint(getString(R.string.enter) + " " + company.getReferneceDescription().getDefaultDescription(getString(R.string.reference_number)));
        } else {
            referenceLabelView.setText(getString(R.string.reference_number));
        }


        companyDescriptionView.setVisibility(View.GONE);

        // onStart sets this field again when refNumber is non-empty, so a value stored by
        // onScannedWithAmount appears when the fragment starts again.
        referenceNumberInput.setText(refNumber);
        amountInput.setText(amount);

        if (!showsAmountField) {
            result.findViewById(R.id.amount_title).setVisibility(View.GONE);
            amountInput.setVisibility(View.GONE);
        }

        // Must be assigned before configureReferenceInput, which reads it to set keyboard type and
        // length filter.
        referenceNumberKey = company.getReferneceDescription();
        configureReferenceInput();

        // The help link is hidden only when the image name is exactly empty; a null name leaves it
        // visible.
        if ("".equals(company.getReferneceNumberHelpImageName())) {
            result.findViewById(R.id.how_to_find_view).setVisibility(View.GONE);
        }

        howToFindView.setOnClickListener(new ReferenceHelpClickListener(this));

        setupDocumentTypes(documentTypeSpinner);

        // bind listeners
        bindClickListener(result.findViewById(R.id.button_commit));

        // The scan button appears only when login is required, barcode scanning is enabled in
        // parameters and the company's BC_ENABLED flag is set.
        if (Parameters.getDefault().isLoginRequired() && Parameters.getDefault().isShowScanBarCodeInBillPay() && company.getBC_ENABLED()) {
            scanCodeButton.setVisibility(View.VISIBLE);
            scanCodeButton.setOnClickListener(new ScanCodeClickListener(this));
        }

        return result;
    }

    /**
     * Result is simply the inverse of VB_ENABLED; the amount-required and editable flags are
     * logged but do not affect it.
     */
    private boolean checkShowsAmountField() {
        Logger.debug("AR " + company.getAmountRequired() + "AM " + company.isAM_EDITABLE() + " VB " + company.isVB_ENABLED());
        if (company.isVB_ENABLED()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called again whenever referenceNumberKey changes. Filters are reset to an empty array first,
     * so a length limit from an earlier key does not survive when the new key has none; a max
     * length of "10" installs LengthFilter(10), while "0" or empty installs no filter.
     */
    final void configureReferenceInput() {
        if (this.referenceNumberKey != null && referenceNumberInput != null) {
            if (TYPE_TEXT.equals(referenceNumberKey.getType())) {
                referenceNumberInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (TYPE_NUMBER.equals(referenceNumberKey.getType())) {
                // setRawInputType only changes the keyboard; the DigitsKeyListener is what limits
                // accepted characters to 0 through 9.
                referenceNumberInput.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                referenceNumberInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }

            referenceNumberInput.getEditText().setFilters(new InputFilter[0]);
            if (referenceNumberKey.getMaxLength() != null && referenceNumberKey.getMaxLength().length() > 0) {
                int maxLength = getMaxRefLength();
                if (maxLength != 0) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                    referenceNumberInput.getEditText().setFilters(FilterArray);
                }
            }

            referenceNumberInput.getEditText().setOnFocusChangeListener(new ReferenceFocusListener(this));
        } else {
            // Without a key, the field just gets a generic hint and no type or length
            // restrictions.
            referenceNumberInput.getEditText().setHint(getString(R.string.hint_enter_number) + getString(R.string.reference_number));
        }
    }

    /**
     * Checks run in order: invalid number, too long, too short. Only the first failure is
     * reported. Anything other than a CustomEditText counts as invalid. With no
     * referenceNumberKey, a CustomEditText passes.
     */
    private boolean validateField(View view) {
        // Each failure shows an alert titled with the current reference label and marks the field
        // with an error icon.
        if (view != null && view instanceof CustomEditText) {
            CustomEditText et = (CustomEditText) view;
            String numberValue = et.getText().toString();

            if (referenceNumberKey == null) {
                return true;
            } else if (TYPE_NUMBER.equals(referenceNumberKey.getType()) && isInvalidNumber(numberValue)) {
                showAlert(getString(R.string.dear_customer), referenceLabelView.getText().toString() + " " + getString(R.string.invalid), null);
                et.setErrorConfiguration(R.string.hint_enter_number, R.drawable.smart_card_red);
            } else if (isTooLong(numberValue)) {
                showAlert(getString(R.string.dear_customer), referenceLabelView.getText().toString() + " " + getString(R.string.hint_too_long), null);
                et.setErrorConfiguration(R.string.hint_enter_number, R.drawable.smart_card_red);
            } else if (isTooShort(numberValue)) {
                showAlert(getString(R.string.dear_customer), referenceLabelView.getText().toString() + " " + getString(R.string.hint_too_short), null);
                et.setErrorConfiguration(R.string.hint_too_short, R.drawable.smart_card_red);
            } else {
                return true;
            }
        }
        return false;
    }

    boolean isInvalidNumber(String numberValue) {
        // Matches the whole text only when it is digits followed by exactly ".0": "1234.0" and
        // ".0" are invalid, while "1234", "1234.5" and "1234.00" are not.
        Pattern p = Pattern.compile("([0-9]*)\\.[0]");
        Matcher m = p.matcher(numberValue);
        if (m.matches()) {
            return true;
        }
        return false;
    }


    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        // Validation runs first and may show alerts; nothing is requested when it fails.
        boolean actionValid = isActionValid();

        // The amount branch requests the fee for the typed amount; the next branch either prices a
        // cached bill or queries the reference.
        if (showsAmountField && actionValid) {
            // Request fee and proceed
            String amountFee = amountInput.getText().toString();
            if (amountFee.length() == 0) {
                amountFee = "0";
            }

            // The wallet id falls back to "1" when no wallet or wallet id is selected.
            String idSlice = "1";
            if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null) {
                idSlice = AppPrefs.getSelectedWallet().getId();
            }

            // With fees hidden, no request is sent: handleResponse is called at once with an empty
            // BillPaymentFeeResponse, so the confirmation opens with whatever fee that object
            // reports.
            if (!Parameters.getDefault().isShowFeeOnTransactions()) {
                handleResponse(null, new BillPaymentFeeResponse());
            } else {
                // Commas become dots, so "12,50" is sent as "12.50".
                requestManager.fetchBillPaymentFee(MfsApp.getInstance().getSessionToken(), idSlice, company.getId(), amountFee.replace(",", "."), "fee");
            }
        } else if (actionValid) {
            // Request bill to check if it can be sent
            if (bills != null && !bills.isEmpty()) {
                String sessionToken = MfsApp.getInstance().getSessionToken();
                String idSlice = "1";
                if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null) {
                    idSlice = AppPrefs.getSelectedWallet().getId();
                }
                // Only the first cached bill decides the amount that is priced.
                String amountFee = bills.get(0).getAmountToPay() + "";


                if (!Parameters.getDefault().isShowFeeOnTransactions()) {
                    handleResponse(null, new BillPaymentFeeResponse());
                } else {
                    requestManager.fetchBillPaymentFee(sessionToken, idSlice, company.getId(), amountFee.replace(",", "."), "fee");
                }
            } else {
                // The reference is trimmed before the query; the type is the current key's idType,
                // or null when there is no key.
                String queryReference = referenceNumberInput.getText().toString().trim();
                String queryType = null;
                if (referenceNumberKey != null) {
                    queryType = referenceNumberKey.getIdType();
                }

                String idSlice = "1";
                if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null) {
                    idSlice = AppPrefs.getSelectedWallet().getId();
                }

                requestManager.queryCompanyReference(MfsApp.getInstance().getSessionToken(), idSlice, company.getId(), queryReference, queryType);
            }

        }
    }


    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext ctx) {
        // A fee reply always ends in a confirmation screen; a bills reply either shows the list or
        // continues the action with the bills cached.
        if (ctx instanceof BillPaymentFeeResponse) {
            Bundle params = new Bundle();
            params.putParcelable(KEY_SELECTED_COMPANY, company);
            params.putString("PARAM_FAVORITE_REFERENCE_NUMBER", referenceNumberInput.getText().toString());

            // The reference type is added only when the company offers more than one key, the same
            // case in which the spinner is shown.
            if (company.getRNK() != null && company.getRNK().length > 1 && referenceNumberKey != null) {
                params.putString("PARAM_SELECTED_REFERENCE_TYPE", referenceNumberKey.getIdType());
                params.putString("PARAM_FAVORITE_TYPE_REFERENCE_NUMBER", referenceNumberKey.getIdType());
            }

            BillPaymentFeeResponse feeResponse = (BillPaymentFeeResponse) ctx;

            // A cached bill takes precedence, so its reference and amount are used instead of the
            // typed ones.
            if (bills != null && bills.size() >= 1) {
                Bill selectedBill = bills.get(0);
                goToBillConfirmation(params, selectedBill, feeResponse);
            } else {
                goToAmountConfirmation(params, feeResponse);
            }
        } else if (ctx instanceof ViewBillsResponse) {
            // When VB_ENABLED is false, performAction is called with these bills cached, so
            // onRequestStart's bill branch prices bills.get(0).
            bills = ((ViewBillsResponse) ctx).getBills();
            if (company.isVB_ENABLED()) {
                showBillSelection();
            } else {
                performAction();
            }
        }
    }

    private void goToBillConfirmation(Bundle params, Bill selectedBill, BillPaymentFeeResponse feeResponse) {

        // The bill's own reference number is used here, not the text in the input field.
        params.putString("PARAM_SELECTED_REFERENCE_NUMBER", selectedBill.getReferenceNumber());

        BillPaymentFragment confirmView = new BillPaymentFragment();
        confirmView.setBill(selectedBill);
        // Amount and fee are parsed with Float.valueOf from the bill's amount and the fee reply.
        confirmView.setAmount(Float.valueOf(selectedBill.getAmountToPay()));
        confirmView.setFee(Float.valueOf(feeResponse.getFee()));

        // The bundle is passed by calling onBundleReceived directly before the fragment is shown.
        confirmView.onBundleReceived(params);
        confirmView.setTitleResId(R.string.bill_payment_step_3_title);

        confirmView.setTigoName(company.getCompanyName());

        // The label comes from the company's default reference description, not from the key
        // chosen in the spinner.
        confirmView.setMsisdn(company.getReferneceDescription().getDefaultDescription(getString(R.string.reference_number)) + ": " + selectedBill.getReferenceNumber());

        confirmView.setDescription(transactionDescriptionInput.getText().toString());

        MsfMainActivity mainActivity = (MsfMainActivity) getActivity();
        mainActivity.showFragment(confirmView);
    }

    private void goToAmountConfirmation(Bundle params, BillPaymentFeeResponse feeResponse) {

        params.putString("PARAM_SELECTED_REFERENCE_NUMBER", referenceNumberInput.getText().toString());

        if (showsAmountField) {
            params.putString(KEY_SELECTED_AMOUNT, amountInput.getText().toString());
        }

        BillPaymentFragment confirmView = new BillPaymentFragment();
        confirmView.onBundleReceived(params);

        // The amount is parsed even when its field is hidden; empty or unparsable text gives 0.0.
        String amountConfirmation = amountInput.getText().toString();

        Float amount;

        try {
            amount = Float.valueOf(amountConfirmation);
        } catch (NumberFormatException e) {
            amount = 0.0f;
        }
        confirmView.setAmount(amount);
        confirmView.setFee(Float.valueOf(feeResponse.getFee()));

        confirmView.setTitleResId(R.string.bill_payment_step_3_title);

        confirmView.setTigoName(company.getCompanyName());

        confirmView.setDescription(transactionDescriptionInput.getText().toString());

        MsfMainActivity mainActivity = (MsfMainActivity) getActivity();
        mainActivity.showFragment(confirmView);
    }

    private void showBillSelection() {
        if (bills != null) {
            // Bill selection gets the company, the bills, the typed reference and the current
            // key's idType.
            BillPaymentFragment3 billPaymentFragment3 = new BillPaymentFragment3();
            billPaymentFragment3.setCompany(company);
            billPaymentFragment3.setBills(bills);

            billPaymentFragment3.setFavoriteReferenceNumber(referenceNumberInput.getText().toString());
            billPaymentFragment3.setFavoriteTypeReferenceNumber(referenceNumberKey.getIdType());
            billPaymentFragment3.setReferenceNumberKey(referenceNumberKey);

            MsfMainActivity mainActivity = (MsfMainActivity) getActivity();
            mainActivity.showFragment(billPaymentFragment3);

            // Cleared after navigating, so a later commit from this screen queries the reference
            // again instead of reusing the old list.
            bills = null;
        }
    }

    @Override
    protected boolean isActionValid() {
        // All three checks run (reference, then amount, then funds), and any failure makes the
        // result false.
        String amountFee = amountInput.getText().toString();
        boolean valid = validateField(referenceNumberInput);
        Float amount;
        try {
            // Text Float.valueOf cannot parse, such as "abc" or "12,50", becomes 0 and is rejected
            // below as a missing amount.
            amount = Float.valueOf(amountFee);
        } catch (NumberFormatException e) {
            amount = 0.0f;
        }

        if (showsAmountField && (amountFee.length() == 0 || amount.floatValue() == 0.0f)) {
            amountInput.setText("");
            amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone);
            valid = false;
        }

        // Validation for available funds
        try {
            // The funds check applies only when the balance header is on, a wallet with a balance
            // of zero or more is selected and the amount field is shown and filled; an amount of
            // "150" with a balance of 100 fails.
            if (Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getBalance() >= 0
                    && showsAmountField && amountFee.length() > 0 && Float.valueOf(amountFee) > AppPrefs.getSelectedWallet().getBalance()) {
                showAlert(R.string.dear_customer, R.string.insufficient_funds, null);
                amountInput.setErrorConfiguration(R.string.insufficient_funds, R.drawable.ico_phone_error);
                valid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            amountInput.setErrorConfiguration(R.string.error_invalid_amount, R.drawable.ico_phone_error);
            valid = false;
        }

        return valid;
    }

    /**
     * Requires referenceNumberKey to be non-null. An empty max-length string gives 0 from
     * getMaxRefLength, so any non-empty value counts as too long.
     */
    final boolean isTooLong(String numberValue) {
        boolean tooLong = false;

        if (referenceNumberKey.getMaxLength() != null) {
            int maxLength = getMaxRefLength();

            if (numberValue.length() > maxLength) {
                tooLong = true;
            }
        }
        return tooLong;
    }

    /**
     * Returns 0 when the max length is absent or empty; a non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int getMaxRefLength() {
        int maxLength = 0;
        if (referenceNumberKey.getMaxLength() != null) {
            if (referenceNumberKey.getMaxLength() != null && referenceNumberKey.getMaxLength().length() > 0) {
                maxLength = Integer.parseInt(referenceNumberKey.getMaxLength());
            }

            if (referenceNumberKey.getMaxLength() != null) {
                if (referenceNumberKey.getMaxLength() != null && referenceNumberKey.getMaxLength().length() > 0) {
                    maxLength = Integer.parseInt(referenceNumberKey.getMaxLength());
                }
            }
        }
        return maxLength;
    }

    /**
     * An absent or empty minimum gives 0, so nothing is too short; with a minimum of "5", "12" is
     * too short.
     */
    final boolean isTooShort(String numberValue) {
        boolean tooShort = false;
        if (referenceNumberKey.getMinLength() != null) {
            int minLength = 0;
            if (referenceNumberKey.getMinLength() != null) {
                if (referenceNumberKey.getMinLength() != null && referenceNumberKey.getMinLength().length() > 0) {
                    minLength = Integer.parseInt(referenceNumberKey.getMinLength());
                }
            }

            if (numberValue.length() < minLength) {
                tooShort = true;
            }
        }
        return tooShort;
    }

    @Override
    public boolean isBalanceVisible() {
        // always show balance
        return true;
    }

    /**
     * Initialize document types
     *
     * @param docsView document type selector
     */
    private void setupDocumentTypes(SelectDocumentType docsView) {
        // The spinner is shown only for more than one key; otherwise it is hidden and the
        // company's default key stays in use.
        if (company.getRNK() != null && company.getRNK().length > 1) {

            // The same list backs the adapter and the listener, so a spinner position maps to the
            // same key in both.
            ArrayList docTypes = new ArrayList();
            for (int i = 0; i < company.getRNK().length; i++) {
                docTypes.add(company.getRNK()[i]);
            }

            ArrayAdapter<ReferenceNumberKey> dataAdapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, android.R.id.text1, docTypes);

            docsView.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();

            documentTypeSpinner.setOnItemSelectedListener(new ReferenceItemSelectedListener(this, docTypes));

            // Select previous choice
            if (selectedTypeRefNumber != null) {
                // The idType match ignores case, and the loop does not stop early, so the last
                // matching entry is selected.
                for (int i = 0; i < docTypes.size(); i++) {
                    if (((ReferenceNumberKey) docTypes.get(i)).getIdType().equalsIgnoreCase(selectedTypeRefNumber)) {
                        documentTypeSpinner.getDocsView().setSelection(i);
                    }
                }
            }

        } else {
            docsView.setVisibility(View.GONE);
        }
    }

    /**
     * This fragment is registered as the listener, so the scan result arrives in
     * onScannedWithAmount.
     */
    final void launchScanner() {
        BarcodeScanFragment barcodeScanFragment = new BarcodeScanFragment();
        barcodeScanFragment.setResultListener(this);
        barcodeScanFragment.setCompany(company);
        MsfMainActivity mainActivity = (MsfMainActivity) getActivity();
        mainActivity.showFragment(barcodeScanFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored refNumber is written into the field again on each start.
        if (refNumber != null && refNumber.length() > 0) {
            referenceNumberInput.setText(refNumber);
        }
    }

    @Override
    public void onScanned(String referenceNumber) {

    }

    @Override
    public void onScannedWithAmount(String referenceNumber, Double amount) {
        // Only the fields are updated here; the inputs show the values when the fragment starts or
        // is rebuilt. A null amount keeps the previous one.
        this.refNumber = referenceNumber;
        if (amount != null) {
            this.amount = Utils.moneyFormater(new Float(amount.doubleValue()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The company is stored as JSON and read back with Gson in onCreateView.
        outState.putString(KEY_SELECTED_COMPANY_JSON, new Gson().toJson(company));
        outState.putString(KEY_REF_NUMBER, refNumber);
        outState.putString(KEY_SELECTED_AMOUNT, amount);
        outState.putString(KEY_SELECTED_TYPE_REF_NUMBER, selectedTypeRefNumber);

        super.onSaveInstanceState(outState);
    }
}
