/*
 * Listens to the filter screen's wallet spinner and, when a different wallet is chosen, stores its
 * id on the filter fragment and reloads it.
 */
package com.cyvafen.mfsapp.forms;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.Wallet;

class WalletSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MiniStatementFilterFragment owner;

    WalletSpinnerListener(MiniStatementFilterFragment owner){
        this.owner =owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Wallet wallet = (Wallet) adapterView.getItemAtPosition(position);
        // The ids are compared ignoring case, so choosing the wallet already stored does nothing
        // and only a real change triggers reload.
        if (!owner.selectedWallet.equalsIgnoreCase(wallet.getId())) {
            owner.selectedWallet = wallet.getId();
            owner.reload();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
