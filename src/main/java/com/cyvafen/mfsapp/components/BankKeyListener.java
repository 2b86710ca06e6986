package com.cyvafen.mfsapp.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

/**
 * Any key event, or an edit that moves the text away from the selected bank's name (soft keyboards
 * send no key events), drops a stored bank selection, so later typing is never paired with a stale
 * bank.
 */
class BankKeyListener implements View.OnKeyListener, TextWatcher {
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

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (editText.getSelected() != null && !text.toString().equals(editText.getSelected().getName())) {
            editText.setSelected(null);
            editText.listener.onBankCleared();
        }
    }
}
