/*
 * Shows wallet balances in one of two layouts, chosen in onCreateView by
 * Parameters.isShowBalanceHeader: an embedded header with a hidden top bar and a popup menu, or a
 * closable popup. Once the activity exists, performAction runs; onRequestStart sends fetchBalance
 * with the PIN delivered through onBundleReceived; handleResponse then fills the wallet spinner
 * and may append a synthetic total wallet with id "0". Spinner picks, through
 * WalletSelectedListener, and WALLET_CHANGED broadcasts both redraw the views through showWallet
 * followed by showWalletHeader. Receivers are registered in onStart and removed in onStop. A
 * non-zero response status or a request error leaves the screen on the UI thread.
 */
package com.cyvafen.mfsapp.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.WalletAdapter;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BalanceFragment extends ResultAwareFragment {
    public static final String FRAGMENT_CHANGED_ACTION = "ACTION_FRAGMENT_CHANGED";
    public static final String PIN_PARAM_KEY = "PARAM_PIN";
    public static final String WALLET_CHANGED_ACTION = "ACTION_WALLET_CHANGED";
    /**
     * Written only while the top layout is visible, and read back in onActivityCreated to restore
     * that state.
     */
    private static final String TOP_VISIBLE_KEY = "INSTANCE_TOP_VISIBLE";
    /**
     * The m1 views are assigned only in header mode and stay null in popup mode.
     */
    private TextView m1NameView;
    private TextView m1DateView;
    private TextView m1ValueView;
    private TextView mNameView;
    private TextView mDateView;
    private TextView mValueView;
    private Button mRefreshButton;
    private View mRootView;
    private View mTopLayout;
    private View mHeaderLayout;
    private Spinner mSpinner;
    private BalanceVisibilityReceiver mVisibilityReceiver;
    private ImageView menuImageView;
    /**
     * Stays null until onBundleReceived runs, and is passed to fetchBalance unchanged.
     */
    private String mPin = null;
    /**
     * Set by refreshHeader so the next handleResponse does not force the root visible;
     * handleResponse clears it again.
     */
    private boolean mSkipNextUpdate = false;
    private float mBalance = 0.0F;
    private WalletChangeReceiver mWalletRecevier;
    /**
     * Package-private so BalanceMenuClickListener and BalanceMenuItemListener can reach the popup
     * and its adapter.
     */
    ListPopupWindow mPopupMenu;
    ArrayAdapter<String> mMenuAdapter;
    /**
     * -1 means the user has made no choice yet. WalletSelectedListener sets it, and handleResponse
     * re-applies it after each refresh.
     */
    int mSelectedPosition = -1;

    public void setBalance(float balance) {
        mBalance = balance;
    }

    /**
     * Both views take the wallet count from Parameters, so when only one wallet exists they show
     * the generic "your balance is" label instead of a wallet name.
     */
    private void updateBalance(Wallet wallet) {
        showWallet(wallet, Parameters.getDefault().getWallets().size());
        showWalletHeader(wallet, Parameters.getDefault().getWallets().size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so mPin, mSelectedPosition and the
        // menu adapter persist while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Parameters.getDefault().isShowBalanceHeader()) {
            mRootView = inflater.inflate(R.layout.balance_header, container, false);
            mHeaderLayout = mRootView.findViewById(R.id.balance_header);
            mTopLayout = mRootView.findViewById(R.id.balance_top);

            // The header starts collapsed; showTopLayout and hideTopLayout swap the top and header
            // layouts.
            mTopLayout.setVisibility(View.GONE);
            m1NameView = ((TextView) mRootView.findViewById(R.id.balance_name1));
            m1ValueView = ((TextView) mRootView.findViewById(R.id.balance_value1));
            m1DateView = ((TextView) mRootView.findViewById(R.id.balance_date1));
            menuImageView = (ImageView) mRootView.findViewById(R.id.imageViewMenuHeader);
            menuImageView.setVisibility(View.GONE);
            // The menu icon is hidden here, but setupMenu still anchors the popup to it.
            setupMenu();
        } else {
            mRootView = inflater.inflate(R.layout.balance_popup, container, false);
            View closeView = mRootView.findViewById(R.id.balance_close);
            View refreshView = mRootView.findViewById(R.id.refresh_balance);
            // In popup mode the refresh control is hidden and only the close view is offered.
            refreshView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new BalanceCloseListener(this));
        }
        // These ids are looked up in whichever layout was inflated, so both layouts must provide
        // them.
        mNameView = ((TextView) mRootView.findViewById(R.id.balance_name));
        mValueView = ((TextView) mRootView.findViewById(R.id.balance_value));
        mDateView = ((TextView) mRootView.findViewById(R.id.balance_date));
        mSpinner = ((Spinner) mRootView.findViewById(R.id.spinner));
        mRefreshButton = ((Button) mRootView.findViewById(R.id.refresh_balance));

        // The root stays invisible until handleResponse or a visibility broadcast shows it, so no
        // empty balance is drawn before data arrives.
        mRootView.setVisibility(View.INVISIBLE);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the expanded top bar only if onSaveInstanceState recorded it, and fills it from
        // the wallet stored in AppPrefs.
        if ((savedInstanceState != null) && (savedInstanceState.getBoolean(TOP_VISIBLE_KEY, false))) {
            showTopLayout();
            updateBalance(AppPrefs.getSelectedWallet());
        }
        bindClickListener(mRefreshButton);
        // The balance request starts only while the fragment is attached to an activity.
        if (getActivity() != null) {
            performAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is built on every start, and onStop unregisters the same instances.
        registerReceivers();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext());
        if (manager != null) {
            manager.unregisterReceiver(mWalletRecevier);
            // The visibility receiver exists only if header mode was on when registerReceivers
            // ran.
            if (mVisibilityReceiver != null) {
                manager.unregisterReceiver(mVisibilityReceiver);
            }
        }
        super.onStop();
    }

    private void registerReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext());
        mWalletRecevier = new WalletChangeReceiver();
        IntentFilter filter = new IntentFilter(WALLET_CHANGED_ACTION);
        manager.registerReceiver(mWalletRecevier, filter);
        if (Parameters.getDefault().isShowBalanceHeader()) {
            mVisibilityReceiver = new BalanceVisibilityReceiver();
            IntentFilter visibilityIntentFilter = new IntentFilter(FRAGMENT_CHANGED_ACTION);
            manager.registerReceiver(mVisibilityReceiver, visibilityIntentFilter);
        }
    }


    @Override
    public void onBundleReceived(Bundle bundle) {
        // If the bundle has no PIN key, mPin becomes null and that null is sent with the request.
        mPin = bundle.getString(PIN_PARAM_KEY);
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        requestManager.fetchBalance(mPin, Float.valueOf(mBalance));
    }


    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext response)
    {
        // This is the list held by Parameters, so adding the total wallet changes the shared list
        // for every later caller.
        ArrayList<Wallet> wallets = Parameters.getDefault().getWallets();

        if (Parameters.getDefault().isTotalBalanceInHeaderEnabled()) {

            // The first response appends the total wallet; later responses only recompute it, so
            // there is never more than one entry with id "0".
            if (!hasTotalWallet(wallets)) {
                wallets.add(buildTotalWallet());
            } else {
                wallets = updateTotalWallet();
            }
        }

        // Looked up again from the current view, which after a recreation is not the one first
        // assigned.
        mSpinner = ((Spinner) getView().findViewById(R.id.spinner));
        WalletAdapter walletAdapter = new WalletAdapter(getActivity(), wallets);
        mSpinner.setAdapter(walletAdapter);

        // With more than one entry, index 1 is preselected by default; a stored user choice
        // overrides it just below.
        if (mSpinner.getAdapter().getCount() > 1) {
            mSpinner.setSelection(1);
        }

        // With a single wallet there is nothing to pick, so the spinner is disabled, its
        // background cleared and the "other wallets" text hidden.
        if (wallets.size() <= 1) {
            mSpinner.setEnabled(false);
            mSpinner.setBackgroundResource(android.R.color.transparent);
            getView().findViewById(R.id.balance_other_wallets_text).setVisibility(View.GONE);
        }
        if (mSelectedPosition >= 0) {
            mSpinner.setSelection(mSelectedPosition);
        }
        // The listener is attached after the programmatic selections, so every selection made
        // afterwards goes through WalletSelectedListener.
        mSpinner.setOnItemSelectedListener(new WalletSelectedListener(this));

        // A refresh started by refreshHeader leaves the current visibility alone and only clears
        // the flag.
        if (!mSkipNextUpdate) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mSkipNextUpdate = false;
        }
    }

    /**
     * Id "0" marks the synthetic total wallet that buildTotalWallet creates.
     */
    private boolean hasTotalWallet(ArrayList<Wallet> wallets) {
        for (Wallet wallet : wallets) {
            if (wallet.getId().equals("0"))
                return true;
        }
        return false;
    }

    /**
     * The name map is keyed by the locale tags "es_SV" and "en", and the display name starts as
     * the Spanish string. This runs only when no total exists, so the sum cannot include an
     * earlier total: wallets of 10 and 5 give 15.
     */
    private Wallet buildTotalWallet() {
        Map<String, String> span = new HashMap<>();
        span.put("es_SV", MfsApp.getInstance().getString(R.string.total_wallets_es));
        span.put("en", MfsApp.getInstance().getString(R.string.total_wallets_en));

        Wallet total = new Wallet("0", MfsApp.getInstance().getString(R.string.total_wallets_es), span);
        Float sum = 0.0F;
        for (Wallet wallet : Parameters.getDefault().getWallets()) {
            sum += wallet.getBalance();
        }
        total.setBalance(sum);
        return total;
    }

    /**
     * Recomputes the total in place on the shared list. Skipping id "0" keeps the old total out of
     * the sum: with 10, 5 and a stale total of 15, the new total is 15, not 30.
     */
    private ArrayList<Wallet> updateTotalWallet() {
        ArrayList<Wallet> wallets = Parameters.getDefault().getWallets();

        Float sum = 0.0F;
        for (Wallet wallet : Parameters.getDefault().getWallets()) {
            if (!wallet.getId().equals("0"))
                sum += wallet.getBalance();
        }

        for (Wallet wallet : wallets) {
            if (wallet.getId().equals("0")) {
                wallet.setBalance(sum);
                // The total is renamed to the generic total_wallets string, replacing the Spanish
                // name it was built with.
                wallet.setName(MfsApp.getInstance().getString(R.string.total_wallets));
            }
        }
        Parameters.getDefault().setWallets(wallets);

        return wallets;
    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    @Override
    public void onResponseReceived(ApiRequestManager requestManager, RequestContext response) {
        // shouldRefresh is set before calling super so the base class sees it while it handles the
        // response.
        shouldRefresh = true;
        super.onResponseReceived(requestManager, response);
        // A status of 0 keeps the screen open; any other status leaves it once the response has
        // been handled.
        if (response.getStatusCode() != 0) {
            navigateBackAfterResponse();
        }
    }

    @Override
    public void onRequestError(ApiRequestManager requestManager, BaseRequest request) {
        super.onRequestError(requestManager, request);
        navigateBackAfterResponse();
    }

    /**
     * The base class hands the response to the UI thread; leaving is queued there behind it, so
     * the response is handled while this screen is still attached. (Called on the request's
     * thread, a pop could run with fragment work already queued, before the response.)
     */
    private void navigateBackAfterResponse() {
        // A screen already gone has nothing to leave.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navigateBack();
                }
            });
        }
    }

    @Override
    public void updateBalanceHeader() {
        // Each setter has its own catch, so a NullPointerException from a missing selected wallet,
        // or from m1ValueView being unset in popup mode, skips only that line.
        mDateView.setText(formatUpdatedDate());
        try {
            mValueView.setText(Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance()));
        } catch (NullPointerException ignored) {
        }
        try {
            m1ValueView.setText(Utils.moneyFormaterWithSymbol(AppPrefs.getSelectedWallet().getBalance()));
        } catch (NullPointerException ignored) {
        }
    }

    public String formatUpdatedDate() {
        // The pattern is the date format, a space, then the time format; with dd/MM/yyyy and HH:mm
        // it formats the current time as dd/MM/yyyy HH:mm before inserting it into updated_date.
        SimpleDateFormat format = new SimpleDateFormat(Parameters.getDefault().getDateFormat() + " " + Parameters.getDefault().getTimeFormat());
        String date = format.format(new Date());
        return getString(R.string.updated_date, date);
    }

    /**
     * Works only in header mode, because mHeaderLayout and mTopLayout are assigned only there.
     */
    public void showTopLayout() {
        mHeaderLayout.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.VISIBLE);
    }

    public void hideTopLayout() {
        mHeaderLayout.setVisibility(View.VISIBLE);
        mTopLayout.setVisibility(View.GONE);
    }

    public void showWallet(Wallet wallet, int count) {
        if (count == 1) {
            mNameView.setText(getString(R.string.your_balance_is));
        } else {
            mNameView.setText(wallet.getName());
        }
        // The header layout only exists in balance header mode
        if (mHeaderLayout != null) {
            ((TextView) mHeaderLayout.findViewById(R.id.balance_other_wallets_text)).setText(R.string.balance_other_wallets);
        }

        mValueView.setText(Utils.moneyFormaterWithSymbol(wallet.getBalance()));
        mDateView.setText(formatUpdatedDate());
        // Looked up again in the root and null-checked, so a layout without this view is skipped.
        TextView text = (TextView) mRootView.findViewById(R.id.balance_other_wallets_text);
        if (text != null) {
            text.setText(R.string.balance_other_wallets);
        }
    }

    /**
     * m1DateView copies mDateView's text inside parentheses, so showWallet must run first to set
     * the fresh date.
     */
    public void showWalletHeader(Wallet wallet, int count) {
        if (Parameters.getDefault().isShowBalanceHeader()) {
            if (count == 1) {
                m1NameView.setText(getString(R.string.your_balance_is));
            } else {
                m1NameView.setText(wallet.getName());
            }
            m1DateView.setText("(" + mDateView.getText() + ")");
            m1ValueView.setText(Utils.moneyFormaterWithSymbol(wallet.getBalance()));
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the refresh itself; this adds only the analytics event.
        super.onClick(view);
        AnalyticsTracker.trackButtonPress(getActivity(), "ui_action", "button_press", "Refresh_Balance_Button");
    }


    /**
     * A new popup is built on each call, but the adapter is reused and cleared first, so repeated
     * calls from refreshHeader do not duplicate the items.
     */
    private void setupMenu() {
        mPopupMenu = new ListPopupWindow(getActivity());
        if (mMenuAdapter == null) {
            mMenuAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        } else {
            mMenuAdapter.clear();
        }
        mMenuAdapter.add(getString(R.string.left_activity));
        // The mini-statement entry is offered only when Parameters enables it;
        // BalanceMenuItemListener matches items by this same text.
        if (Parameters.getDefault().isShowMinistatement()) {
            mMenuAdapter.add(getString(R.string.left_mini));
        }
        mPopupMenu.setAdapter(mMenuAdapter);
        mPopupMenu.setModal(true);
        mPopupMenu.setOnItemClickListener(new BalanceMenuItemListener(this));
        if (menuImageView != null) {
            menuImageView.setOnClickListener(new BalanceMenuClickListener(this));
            mPopupMenu.setAnchorView(menuImageView);
        }
    }

    /**
     * The flag must be set before performAction so that the response to this request does not
     * force the root visible.
     */
    public void refreshHeader() {
        mSkipNextUpdate = true;
        setupMenu();
        performAction();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mTopLayout exists only in header mode, so popup mode never saves this key.
        if (mTopLayout != null && mTopLayout.getVisibility() == View.VISIBLE) {
            outState.putBoolean(TOP_VISIBLE_KEY, true);
        }
        super.onSaveInstanceState(outState);
    }

    private class BalanceVisibilityReceiver extends BroadcastReceiver
    {
        private BalanceVisibilityReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast without the "visible" extra reads as false and hides the balance.
            Boolean visible = Boolean.valueOf(intent.getExtras().getBoolean("visible"));
            if (visible.booleanValue()) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
            mSpinner.refreshDrawableState();
        }
    }

    private class WalletChangeReceiver extends BroadcastReceiver {
        private WalletChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // i counts positions in the Parameters wallet list; the spinner adapter is built from
            // that same list, so i is also the spinner position.
            int i = 0;
            String walletId = intent.getExtras().getString("walletId");
            // An empty id, or an id that matches no wallet, leaves both the views and the spinner
            // unchanged.
            if (walletId.length() > 0) {
                for (Wallet wallet : Parameters.getDefault().getWallets()) {
                    if (wallet.getId().equals(walletId)) {
                        BalanceFragment.this.updateBalance(wallet);
                        mSpinner.setSelection(i);

                        break;
                    }
                    i++;
                }
            }
        }
    }
}
