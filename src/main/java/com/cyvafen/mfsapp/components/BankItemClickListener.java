/*
 * Handles a tap on a bank suggestion row: the row's item becomes the edit text's stored selection,
 * then the edit text's listener is told a bank was selected.
 */
package com.cyvafen.mfsapp.components;

import android.view.View;
import android.widget.AdapterView;

import com.cyvafen.mfsapp.adapters.BankFavoriteEntry;

class BankItemClickListener implements AdapterView.OnItemClickListener {
    final BanksAutocompleteEditText editText;

    BankItemClickListener(BanksAutocompleteEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be BankFavoriteEntry objects, or this cast fails.
        BankFavoriteEntry entry = (BankFavoriteEntry) parent.getItemAtPosition(position);
        editText.setSelected(entry);
        editText.listener.onBankSelected();
    }
}
