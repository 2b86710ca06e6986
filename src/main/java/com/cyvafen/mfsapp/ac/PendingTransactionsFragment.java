/*
 * Shows a screen with a transaction-type spinner and hands each selection to
 * TransactionTypeSelectionListener, which swaps a nested page in this fragment's child fragment
 * manager. The request hooks inherited from ResultAwareFragment are left empty here, so this
 * screen issues no request and handles no response of its own.
 */
package com.cyvafen.mfsapp.ac;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.ResultAwareFragment;

public class PendingTransactionsFragment extends ResultAwareFragment {
    private Spinner transactionTypeSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_pending_transactions_select,
                container, false);

        // The listener gets this fragment rather than the activity, so the pages it shows are
        // nested children of this screen.
        transactionTypeSpinner = (Spinner) layout.findViewById(R.id.spinner_transactionType);

        transactionTypeSpinner.setOnItemSelectedListener(new TransactionTypeSelectionListener(this));
        return layout;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {

    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext requestContext) {

    }

    @Override
    protected boolean isActionValid() {
        return false;
    }

    @Override
    public String getTitle() {
        return getString(R.string.pending_transactions_title);
    }


}
