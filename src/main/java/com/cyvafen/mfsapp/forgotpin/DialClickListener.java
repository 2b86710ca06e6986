/*
 * Click handler for the alert offering a call to a customer representative: it pops the whole back
 * stack, opens the dialer with the representative number from Parameters, then dismisses the
 * alert.
 */
package com.cyvafen.mfsapp.forgotpin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvafen.mfsapp.model.Parameters;

class DialClickListener implements android.view.View.OnClickListener {

    final ForgotPinFragment fragment;

    DialClickListener(ForgotPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().getSupportFragmentManager().popBackStack(null, 1);
        String stringNumber = String.format("tel:%s", Parameters.getDefault().getPhoneCustomerRepresentative());
        // ACTION_DIAL only fills in the number; the user places the call.
        Intent dialIntent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse(stringNumber));
        fragment.startActivity(dialIntent);
        fragment.dismissAlert();
    }
}
