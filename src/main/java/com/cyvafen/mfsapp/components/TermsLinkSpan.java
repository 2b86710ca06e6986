/*
 * Tappable span for the terms link that opens a TermsDialogFragment in the hosting activity.
 */
package com.cyvafen.mfsapp.components;

import android.support.v4.app.FragmentActivity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.dialog.TermsDialogFragment;

class TermsLinkSpan extends ClickableSpan {
    final TermsAndConditionsView view;

    TermsLinkSpan(TermsAndConditionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        // If the view's context is not a FragmentActivity, the tap does nothing.
        if (view.getContext() instanceof FragmentActivity){
            FragmentActivity ctx = (FragmentActivity) view.getContext();
            // A new dialog is created on every tap, using the CommonDialog style.
            TermsDialogFragment frag = new TermsDialogFragment();
            frag.show(ctx.getSupportFragmentManager(),null);
            frag.setStyle(0, R.style.CommonDialog);
        }

    }
}
