/*
 * Tappable span whose onClick is empty, so tapping the spanned text has no effect.
 */
package com.cyvafen.mfsapp.components;

import android.text.style.ClickableSpan;
import android.view.View;

class TermsNoopSpan extends ClickableSpan {
    final TermsAndConditionsView view;

    TermsNoopSpan(TermsAndConditionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
    }
}
