package com.cyvafen.mfsapp.cashout3;

import com.cyvafen.mfsapp.login.LoginCheckFragment;

// Resumes requests after the login check and refreshes the list if required
class LoginCallback implements LoginCheckFragment.OnLoginCheckDoneListener {

  final LoginClickListener parent;

  LoginCallback(LoginClickListener click) {
    parent = click;
  }

  @Override
  public void onLoginCheckDone() {
    // Clears the expiry flag first so that timer refreshes and back navigation resume.
    parent.fragment.sessionExpired = false;
    parent.request.setPaused (false);
    parent.fragment.hideProgress ();
    // Shows progress and reloads only when the fragment asks for a refresh.
    if(parent.fragment.shouldRefresh){
      parent.fragment.setShowProgress(true);
      parent.fragment.performAction();
    }
  }
}
