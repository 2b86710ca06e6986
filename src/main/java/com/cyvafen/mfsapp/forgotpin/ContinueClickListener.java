/*
 * Click handler for the alert shown after the answer is validated: it dismisses the alert, then
 * pops the whole back stack.
 */
package com.cyvafen.mfsapp.forgotpin;

import android.view.View;

class ContinueClickListener implements android.view.View.OnClickListener {

    final ForgotPinFragment fragment;

    ContinueClickListener(ForgotPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissAlert();
        fragment.getActivity().getSupportFragmentManager().popBackStack(null, 1);
    }
}
