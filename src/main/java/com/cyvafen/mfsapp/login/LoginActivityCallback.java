/*
 * Decides where a successful login goes. When MsfLoginActivity was opened from a running session,
 * it returns RESULT_OK to its caller and finishes. Otherwise it starts MsfMainActivity with
 * STARTED set, and CLEAR_TOP with SINGLE_TOP reuses a running main activity and drops anything
 * above it.
 */
package com.cyvafen.mfsapp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

class LoginActivityCallback implements ResultAwareFragment.BundleListener {
    final MsfLoginActivity activity;

    LoginActivityCallback(MsfLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBundle(Bundle bundle) {
        // a login opened from a running session just reports back to its caller
        if(this.activity.fromSession)
        {
            Intent intent = new Intent();
            this.activity.setResult(Activity.RESULT_OK,intent);
            activity.finish();
        } else {
            Intent intent = new Intent( this.activity, MsfMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("STARTED",true);
            this.activity.startActivity(intent);
        }
    }
}
