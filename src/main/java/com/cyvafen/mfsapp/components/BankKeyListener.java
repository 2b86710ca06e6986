package com.cyvafen.mfsapp.components;

import android.view.KeyEvent;
import android.view.View;

/**
 * Any key event drops a stored bank selection, so later typing is never paired with a stale bank.
 */
class BankKeyListener implements View.OnKeyListener {
    final BanksAutocompleteEditText editText;

    BankKeyListener(final BanksAutocompleteEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Any key press clears a previously selected bank
        if (editText.getSelected() != null) {
            editText.setSelected(null);
            editText.listener.onBankCleared();
        }
        // Returns false so the key is still handled and the typed character still shows up.
        return false;
    }
}
