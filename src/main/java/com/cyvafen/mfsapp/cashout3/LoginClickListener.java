/*
 * Handles a tap on the session-expired alert. It closes the alert and, when the fragment is
 * attached to an activity and its session is still marked expired, adds a login check fragment to
 * the back stack. A LoginCallback is attached that unpauses the request manager afterwards.
 */
package com.cyvafen.mfsapp.cashout3;

import android.view.View;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.login.LoginCheckFragment;
import com.cyvafen.mfsapp.utils.Logger;

class LoginClickListener implements View.OnClickListener {

  final CashOutConfirmationFragment fragment;
  final ApiRequestManager request;

  LoginClickListener(CashOutConfirmationFragment fragment, ApiRequestManager manager) {
    this.fragment = fragment;
    request = manager;
  }

  @Override
  public void onClick (View view) {

    fragment.dismissAlert();

    final LoginCheckFragment shitfFragment = new LoginCheckFragment ();
    shitfFragment.setFromSession(true);

    shitfFragment.setListener (new LoginCallback(this));

    // Read after dismissAlert has run. Because the flag is still true at that point, dismissAlert
    // did not navigate back.
    final boolean needsLogin = fragment.sessionExpired;
    if (fragment.getActivity () != null & needsLogin) {
      Logger.debug ("Going to login manager");
      fragment.getActivity ().getSupportFragmentManager ().beginTransaction ()
          .add (shitfFragment, "Login").addToBackStack ("").commit ();
      fragment.sessionExpired = true;
    }
  }
}
