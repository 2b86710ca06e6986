/*
 * Key listener that answers the back key by popping the whole back stack and consuming the event;
 * other keys are not consumed.
 */
package com.cyvafen.mfsapp.forgotpin;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final ForgotPinFragment fragment;

    BackKeyListener(ForgotPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View arg0, int arg1, KeyEvent keyEvent) {
        boolean processedEvent = true;
        if (arg1 == KeyEvent.KEYCODE_BACK) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, which with a null name removes every entry.
            fragment.getActivity().getSupportFragmentManager().popBackStack(null, 1);
        } else {
            processedEvent = false;
        }
        return processedEvent;
    }
}
