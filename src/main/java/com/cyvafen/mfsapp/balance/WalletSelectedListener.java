/*
 * Reacts to a wallet pick in the balance spinner: it stores the wallet in AppPrefs, where
 * updateBalanceHeader and onActivityCreated read it, and records the position for handleResponse
 * to re-select. The count comes from the adapter, so it includes the total wallet if one was
 * added.
 */
package com.cyvafen.mfsapp.balance;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Wallet;

class WalletSelectedListener implements AdapterView.OnItemSelectedListener {
    final BalanceFragment balanceFragment;

    WalletSelectedListener(BalanceFragment fragment)
    {
        balanceFragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        Wallet wallet = (Wallet)adapterView.getItemAtPosition(position);
        AppPrefs.setSelectedWallet(wallet);
        balanceFragment.mSelectedPosition = position;
        int count = adapterView.getCount();
        balanceFragment.showWallet(wallet, count);
        balanceFragment.showWalletHeader(wallet, count);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
