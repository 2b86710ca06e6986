/*
 * Handles the forgot-PIN link when security questions are off. It shows an alert asking the
 * customer to call the representative number from Parameters, whose button dials through
 * DialClickListener, and then makes that alert cancelable.
 */
package com.cyvafen.mfsapp.login;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.model.Parameters;

/* package */ class CallRepresentativeClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    /* package */ CallRepresentativeClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogFragment dialog = this.fragment.showAlert(
                this.fragment.getString( R.string.dear_customer),
                this.fragment.getString(
                        R.string.call_customer_representative,
                        Parameters.getDefault().getPhoneCustomerRepresentative()
                ),
                new DialClickListener(this)
        );

        if ( dialog != null ) {
            // Running pending transactions attaches the dialog fragment now, so its Dialog exists
            // before setCancelable is called on it.
            this.fragment.getActivity().getSupportFragmentManager().executePendingTransactions();
            dialog.getDialog().setCancelable(true);
        }
    }
}
