/*
 * Listens to the mini statement wallet spinner and, when a different wallet is chosen, stores its
 * id on the fragment and fetches the statements again.
 */
package com.cyvafen.mfsapp.forms;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.Wallet;

class MiniWalletSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MiniStatementFragment owner;

    MiniWalletSpinnerListener(MiniStatementFragment owner){
        this.owner =owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Wallet wallet = (Wallet) adapterView.getItemAtPosition(position);
        // The ids are compared ignoring case, so reselecting the current wallet, including the
        // spinner's first selection of the saved wallet, sends no new request.
        if (!owner.selectedWalletId.equalsIgnoreCase(wallet.getId())) {
            owner.selectedWalletId = wallet.getId();
            owner.reload();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
