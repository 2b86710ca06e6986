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
        this.fragment.getActivity().j().a()
                .a(loginCheckFragment, null).h();
        FragmentManager fm = this.fragment.getActivity().j();
        fm.c();
    }
}
