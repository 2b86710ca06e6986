/*
 * Input filter that accepts an edit only when every inserted character is a letter or digit.
 */
package com.cyvafen.mfsapp.forgotpin;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericFilter implements InputFilter {

    final ForgotPinFragment fragment;

    AlphanumericFilter(ForgotPinFragment fragment) {

        this.fragment = fragment;

    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean keepOriginal = true;
        for (int i = start; i < end; i++) {
            if (Character.isLetterOrDigit(source.charAt(i)));
            else{
                keepOriginal = false;
                break;
            }

        }
        // Null keeps the edit as typed; "" drops all of it, so pasting "ab-1" inserts nothing.
        // Deletions insert nothing and are kept.
        if (keepOriginal) return null;
        else {
            return "";
        }
    }

}
