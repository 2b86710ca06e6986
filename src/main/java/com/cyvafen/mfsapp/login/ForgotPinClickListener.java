/*
 * Replaces the login form in content_box with a new ForgotPinFragment when security questions are
 * enabled. Adding the transaction to the back stack lets Back restore the login form instead of
 * leaving the activity.
 */
package com.cyvafen.mfsapp.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.forgotpin.ForgotPinFragment;

/* package */ class ForgotPinClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    /* package */ ForgotPinClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
        ForgotPinFragment contentFragment = new ForgotPinFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace( R.id.content_box, contentFragment );
        transaction.addToBackStack((String)null);
        transaction.commit();
    }
}
