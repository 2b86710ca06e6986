/*
 * Shows a wallet's recent transactions in a list, fetched through the inherited request flow.
 * onBundleReceived stores filter values and onCreateView picks the starting wallet.
 * onActivityCreated then reads the pin, shows a label for each set filter and calls reload, which
 * reaches onRequestStart. handleResponse keeps the returned JSON array and refreshList parses it
 * into list rows. A failed request or non-zero status sets needsReload, and closing the alert then
 * navigates back.
 */
package com.cyvafen.mfsapp.forms;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.WalletMiniStatementResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.MiniStatementItem;
import com.cyvafen.mfsapp.components.SelectWalletEdit;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.MiniStatementInfo;
import com.cyvafen.mfsapp.model.Parameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniStatementFragment extends ResultAwareFragment {

    protected static final String LOG_TAG = "sv.tigo.mfsapp";
    /**
     * Raw array from the last response; it outlives the view, so onActivityCreated can redraw it
     * before a new fetch.
     */
    private JSONArray statements;
    /**
     * Read from the ARG_PINCODE argument and sent with every history request; set to "" rather
     * than null when absent.
     */
    private String pinCode;
    public static final String KEY_TRANSACTION_TYPE = "PARAM_TRANSACTION_TYPE";
    public static final String KEY_DATE_FROM = "PARAM_DATE_FROM";
    public static final String KEY_DATE_TO = "PARAM_DATE_TO";
    public static final String KEY_TRANSACTION_PHONE = "PARAM_TRANSACTION_PHONE   ";
    public static final String KEY_WALLET = "PARAM_WALLET";
    /**
     * The filter fields below are set only by onBundleReceived, and a key missing from the bundle
     * leaves its field null.
     */
    String dateFrom;
    String dateTo;
    String transactionType;
    String wallet;
    String transactionPhone;
    /**
     * Set to true on a request error or non-zero status; nothing in this class clears it.
     */
    private boolean needsReload;
    private SelectWalletEdit walletSpinner;
    private TextView dateFilterView;
    private TextView transactionTypeView;
    private TextView walletView;
    private TextView transactionPhoneView;
    /**
     * Replaced in onCreateView by the saved wallet's id and later by the wallet spinner listener.
     */
    String selectedWalletId = "1";
    private ListView statementList;
    private View filtersContainer;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mini_statement, container, false);
        statementList = (ListView) view.findViewById(R.id.mini_statement_list);
        filtersContainer = (View) view.findViewById(R.id.filters_container);

        // With the flag off, a wallet spinner chooses the wallet and the filter text is hidden;
        // with it on, the filters_container view is hidden and requests use the bundle filters.
        if (!Parameters.getDefault().isShowFiltersInMiniStatement()) {
            walletSpinner = (SelectWalletEdit) view.findViewById(R.id.fragment_mini_spinner);
            walletSpinner.setOnItemSelectedListener(new MiniWalletSpinnerListener(this));
            view.findViewById(R.id.mini_statement_filter_textview).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.filters_container).setVisibility(View.GONE);
        }
        dateFilterView = (TextView) view.findViewById(R.id.textFilterDate);;
        transactionTypeView = (TextView) view.findViewById(R.id.textFilterTransactionType);
        walletView = (TextView) view.findViewById(R.id.textFilterWallet);
        transactionPhoneView= (TextView) view.findViewById(R.id.textFilterTransactionPhone);
        // Runs before any spinner event, so the first request uses the saved wallet.
        selectDefaultWallet();
        // With at most one wallet the filters container is hidden whatever the flag says.
        if (Parameters.getDefault().getWallets().size() <= 1){
            filtersContainer.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("ARG_PINCODE")) {
            pinCode = arguments.getString("ARG_PINCODE");
        } else {
            pinCode = "";
        }


        // Redraws statements kept from an earlier response before the fresh fetch below completes.
        if (statements != null) {
            refreshList();
        }

        // Each label is only made visible here, never hidden, so it shows only when its filter
        // value is non-empty.
        if (!TextUtils.isEmpty(dateFrom) ||
                !TextUtils.isEmpty(dateTo)) {
            dateFilterView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(transactionType)) {
            transactionTypeView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(wallet)) {
            walletView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(transactionPhone)) {
            transactionPhoneView.setVisibility(View.VISIBLE);
        }
        // Always fetches again, even when cached statements were just drawn.
        reload();

    }


    @Override
    public String getHeaderMessage() {
        return "Mini_Statement (esta OCULTA en TZ y visible en SV)";
    }

    /** Fetches the statements again with the current wallet and filters. */
    void reload() {
        performAction();
    }

    private void selectDefaultWallet() {
        selectedWalletId = AppPrefs.getSelectedWallet().getId();
    }

    /**
     * Parses the whole array on every call; an element that fails to read is logged and skipped,
     * so the list can be shorter than the array, and a null array gives an empty list.
     */
    public List<MiniStatementInfo> getStatementInfoList() {

        List<MiniStatementInfo> miniStatementInfoList = new ArrayList<MiniStatementInfo>();

        if (statements != null) {
            for (int i = 0; i < statements.length(); i++) {
                JSONObject json_statement;
                try {
                    json_statement = statements.getJSONObject(i);
                    MiniStatementInfo statement = parseStatement(json_statement);
                    miniStatementInfoList.add(statement);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return miniStatementInfoList;
    }

    /**
     * Fields are read in order; the first missing key throws, the setters after it are skipped,
     * and the partly filled object is still returned.
     */
    private MiniStatementInfo parseStatement(JSONObject json) {

        MiniStatementInfo statement = new MiniStatementInfo();

        try {
            statement.setDate(json.getString("trxDate"));
            statement.setAmount(json.getString("amount"));
            statement.setType(json.getString("type"));
            statement.setTo(json.getString("receiverId"));
            statement.setTo_entity(json.getString("receiverEntity"));
            statement.setStatus(json.getString("status"));
            statement.setTransactionId(json.getString("transactionId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return statement;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        dateFrom = bundle.getString(KEY_DATE_FROM);
        dateTo = bundle.getString(KEY_DATE_TO);
        transactionType = bundle.getString(KEY_TRANSACTION_TYPE);
        wallet = bundle.getString(KEY_WALLET);
        transactionPhone = bundle.getString(KEY_TRANSACTION_PHONE);
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

        // With the filter flag on, the request carries the bundle's wallet, type, dates and phone;
        // with it off, only selectedWalletId is sent and the other filters are null.
        String sessionToken = MfsApp.getInstance().getSessionToken();
        if(Parameters.getDefault().isShowFiltersInMiniStatement())
            requestManager.fetchTransactionHistory(sessionToken, pinCode
                    ,wallet, transactionType, dateFrom, dateTo,transactionPhone,5);
        else
            requestManager.fetchTransactionHistory(sessionToken, pinCode,
                    selectedWalletId,null,null,null ,null,5);
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {
        // Replaces any earlier array; the cast relies on this fragment's request producing a mini
        // statement response.
        statements = ((WalletMiniStatementResponse) requestContext).getTransactions();
        refreshList();
    }

    public void refreshList() {
        // The row layout and the click behaviour are chosen by matching the app's package name
        // against fixed names.
        int viewId = R.layout.mini_statement_item;
        Log.d("YESICA",MfsApp.getInstance().getPackageName());
        if (MfsApp.getInstance().getPackageName().contains("hn.tigo.mfsapp")){
            viewId = R.layout.mini_statement_item_hn;
        }
        // Builds a new adapter from a fresh parse on every refresh rather than updating the old
        // one.
        MiniStatementAdapter mainAdapter = new MiniStatementAdapter(getActivity(), viewId, R.id.miniStatementeToText, getStatementInfoList());
        statementList.setAdapter(mainAdapter);

        // Rows expand on tap unless the package name contains one of the three listed names.
        if (!((MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) ||
                (MfsApp.getInstance().getPackageName().contains("bo.tigo.mfsapp")) ||
                (MfsApp.getInstance().getPackageName().contains("gt.tigo.mfsapp")) ))
        {
            statementList.setOnItemClickListener(new StatementItemClickListener());
        }
    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    public JSONArray getStatements() {
        return statements;
    }

    public void setStatements(JSONArray statements) {
        this.statements = statements;
    }


    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext requestContext) {
        super.onResponseReceived(requestManager, requestContext);
        // A non-zero status marks the screen as needing to close once the alert is dismissed.
        if (requestContext.getStatusCode() != 0) {
            needsReload = true;
        }
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest baseRequest) {
        super.onRequestError(requestManager, baseRequest);
        needsReload = true;
    }

    @Override
    public void dismissAlert() {
        super.dismissAlert();
        // After a failed load the fragment is left instead of showing an empty list.
        if (needsReload)
            navigateBack();
    }

    /**
     * Expands or collapses a row's details; the cast relies on rows being MiniStatementItem views.
     */
    private class StatementItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            MiniStatementItem item = (MiniStatementItem) view;
            item.toggleDetails();
        }
    }
}
