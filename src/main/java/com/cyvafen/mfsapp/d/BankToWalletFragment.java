/*
 * Shows a list of banks fetched with the user's PIN code and session token. When the activity is
 * created, the PIN code is read from the arguments and performAction is called, and onRequestStart
 * passes the PIN code and token to fetchBanksToWallet. A BanksToWalletResponse fills a new
 * BankAdapter and hides the progress view. A row tap sets selectedBank and opens
 * BankToWalletFormFragment, and CallConfirmListener later reads that same field.
 */
package com.cyvafen.mfsapp.d;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.adapters.BankAdapter;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.BanksToWalletResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.fragments.BankToWalletFormFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Bank;

import java.util.ArrayList;

public class BankToWalletFragment extends ResultAwareFragment {
    /**
     * Package-visible so BankRowClickListener can set it; CallConfirmListener reads it and then
     * resets it to null.
     */
    Bank selectedBank;
    private BankAdapter adapter;
    private ArrayList<Bank> banks;
    private ListView listView;
    private View progressView;
    private String pincode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without an "ARG_PINCODE" argument the PIN code becomes an empty string, so it is never
        // null when the request is sent.
        if(bundle != null && bundle.containsKey("ARG_PINCODE")) {
            pincode = bundle.getString("ARG_PINCODE");
        } else {
            pincode = "";
        }
       // Runs after the PIN code is set, because onRequestStart sends it.
       performAction();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bank_to_wallet, null);
        listView = (ListView) rootView.findViewById(R.id.list_bank);
        progressView = rootView.findViewById(R.id.list_view_progress);
        // On first creation the adapter is still null, so the list stays empty until
        // handleResponse sets a new adapter.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankRowClickListener(this));
        // The progress view stays visible until a BanksToWalletResponse arrives.
        showProgress();
        return rootView;
    }

    @Override
    public void onBundleReceived(Bundle arguments) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager mgr) {
        String sessionToken = MfsApp.getInstance().getSessionToken();
        mgr.fetchBanksToWallet(pincode, sessionToken);
    }

    @Override
    public void handleResponse(ApiRequestManager mgr, RequestContext response) {
        // Responses of any other type are ignored and leave the progress view showing.
        if (response instanceof BanksToWalletResponse) {
            banks = ((BanksToWalletResponse) response).getBanks();
            // Each response builds a fresh adapter over the returned list and replaces the one on
            // the list view.
            adapter = new BankAdapter(getActivity(), R.layout.bank_to_wallet_row, banks);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            hideProgress();
        }
    }

    @Override
    protected boolean isActionValid() {
        return false;
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * The nickname and name go into the bundle under "bank_nick_name" and "bank_name"; the host
     * activity must be a MsfMainActivity, or the cast below throws.
     */
    void showBankDetails(String nickName, String bankName) {
        Bundle bundle = new Bundle();
        bundle.putString("bank_nick_name", nickName);
        bundle.putString("bank_name", bankName);
        ((MsfMainActivity) getActivity()).showFragment(BankToWalletFormFragment.newInstance(bundle));
    }

    /**
     * Answer handler for a yes/no dialog: on yes it dials the selected bank's code with
     * ACTION_CALL, and on either answer it clears the selection.
     */
    public class CallConfirmListener implements YesNoDialogFragment2.YesNoListener {

        @Override
        public void onAnswer(boolean positiveChoice) {
            // On confirmation, dial the selected bank's USSD code
            if (positiveChoice) {
                // Example: if getUsddNumber returns "123", the URI is "tel:*123%23", because
                // Uri.encode turns "#" into "%23"; selectedBank must be set before a yes answer.
                String uri = "tel:*" + selectedBank.getUsddNumber() + Uri.encode("#");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                // The call is started with request code 1.
                startActivityForResult(intent, 1);
            }
            // Cleared on both answers, so a row must be tapped again before the next confirmation.
            selectedBank = null;
        }
    }

}
