/*
 * When a wallet is chosen in the SelectWalletEdit spinner, it is saved through AppPrefs, an
 * "ACTION_WALLET_CHANGED" local broadcast carrying its id under "walletId" is sent, and any
 * listener set on the edit then receives the same event.
 */
package com.cyvafen.mfsapp.components;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Logger;

class WalletEditListener implements AdapterView.OnItemSelectedListener {
    final SelectWalletEdit edit;

    WalletEditListener(SelectWalletEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("Click on " + position);
        // The spinner's items must be Wallet objects.
        Wallet wallet = (Wallet) parent.getItemAtPosition(position);
        Intent intent = new Intent("ACTION_WALLET_CHANGED");
        intent.putExtra("walletId", wallet.getId());
        // The wallet is saved before the broadcast is sent.
        AppPrefs.setSelectedWallet(wallet);
        LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext()).sendBroadcast(intent);
        // The forwarded listener is optional; when it is null, the forwarding step is skipped.
        if (edit.onItemSelectedListener != null) {
            edit.onItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
