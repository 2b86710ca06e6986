/*
 * After a PIN change, adds a LoginCheckFragment with no view or tag to the login activity and runs
 * the transaction at once, so its silent sign-in starts right away. That fragment's fromSession
 * stays false and it gets no listener.
 */
package com.cyvafen.mfsapp.login;

import android.support.v4.app.FragmentManager;

import com.cyvafen.mfsapp.account.ChangePincodeFragment;

/* package */ class ShowLoginCheckListener implements ChangePincodeFragment.PinChangeListener {
    final LoginFragment fragment;

    /* package */ ShowLoginCheckListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinChanged() {
        LoginCheckFragment loginCheckFragment = new LoginCheckFragment();
        this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .add(loginCheckFragment, null).commit();
        FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
        fm.executePendingTransactions();
    }
}
