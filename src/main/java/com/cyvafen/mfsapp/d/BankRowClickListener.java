/*
 * On a tap in the bank list, stores the tapped Bank as the fragment's selectedBank and opens the
 * details form with its nickname and bank name.
 */
package com.cyvafen.mfsapp.d;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.model.Bank;
import com.cyvafen.mfsapp.utils.Logger;

class BankRowClickListener implements AdapterView.OnItemClickListener {
    final BankToWalletFragment fragment;

    BankRowClickListener(BankToWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read straight from the adapter and must be a Bank.
        fragment.selectedBank = (Bank) parent.getAdapter().getItem(position);
        Logger.debug(fragment.selectedBank.toString());

        fragment.showBankDetails(fragment.selectedBank.getNickName(), fragment.selectedBank.getBankName());
    }
}
