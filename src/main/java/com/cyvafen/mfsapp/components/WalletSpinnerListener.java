/*
 * Shows the chosen wallet's details in the Activitylog_walletselector_widget when its spinner
 * selection changes, then passes the row view and wallet to the widget's refresh listener if one
 * is set.
 */
package com.cyvafen.mfsapp.components;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.Wallet;

class WalletSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Activitylog_walletselector_widget widget;

    WalletSpinnerListener(Activitylog_walletselector_widget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Wallet wallet = (Wallet)parent.getItemAtPosition(position);
        widget.showWalletInfo(wallet);
        if(widget.refreshListener != null){
            widget.refreshListener.onWalletSelected(view,wallet);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
