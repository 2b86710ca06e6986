/*
 * Keeps an edit only when every inserted character is a letter or a digit.
 */
package com.cyvafen.mfsapp.account;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects input that contains anything other than letters or digits.
 */
class AlphanumericInputFilter implements InputFilter {
    final SecurityQuestionFragment owner;

    AlphanumericInputFilter(SecurityQuestionFragment owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String str = null;

        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                str = "";
                break;
            }
        }

        // A null result accepts the edit as typed, while an empty result drops the whole inserted
        // range, so pasting "ab c" inserts nothing.
        return str;
    }
}
