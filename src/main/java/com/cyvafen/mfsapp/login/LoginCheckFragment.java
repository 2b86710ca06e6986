/*
 * Makes sure the user is signed in, either through the login screen or silently. Once its activity
 * exists, it launches MsfLoginActivity for a result when Parameters require a login. Otherwise it
 * signs in with the stored MSISDN and an empty PIN, and on success stores the session token. Both
 * paths end by calling the OnLoginCheckDoneListener if one is set. setFromSession must be called
 * before onActivityCreated runs to affect the first check.
 */
package com.cyvafen.mfsapp.login;

import android.content.Intent;
import android.os.Bundle;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.AuthenticateResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class LoginCheckFragment extends ResultAwareFragment  {

	private OnLoginCheckDoneListener listener;
    /**
     * This boxed value is passed as the "onSession" extra and unboxed in handleResponse, so it
     * must not be null.
     */
    private Boolean fromSession = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
        openLoginOrSignIn();
    }
    
    public void openLoginOrSignIn() {
        if( Parameters.getDefault().isLoginRequired() ) {
            Intent intent = new Intent( getActivity(), MsfLoginActivity.class);
            // MsfLoginActivity reads this extra to choose between returning a result and opening
            // the main screen.
            intent.putExtra("onSession",this.fromSession);
            startActivityForResult(intent, 1);
        } else {
            // no login screen needed: sign in silently with the stored number
            this.setShowProgress(false);
            this.performAction();
        }
    }

    public void setListener(OnLoginCheckDoneListener listener) {
        this.listener = listener;
    }

    public OnLoginCheckDoneListener getListener() {
        return this.listener;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
    }

    @Override
    protected void onRequestStart(ApiRequestManager requestManager)  {
        requestManager.setListener(this);
        // A missing stored MSISDN falls back to an empty string, and the PIN sent here is always
        // empty.
        requestManager.signIn( AppPrefs.getMsisdn(""), "" );
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext result) {
        if ( result instanceof AuthenticateResponse ) {
            AuthenticateResponse authResponse = (AuthenticateResponse)result;
            MfsApp.getInstance().setSessionToken( authResponse.getSessionToken() );

            // The main screen is opened only outside a session; inside one, only the listener
            // below is told.
            if(!this.fromSession) {
                Intent intent = new Intent( getActivity(), MsfMainActivity.class);
                navigateBack();
                getActivity().startActivity(intent);
            }

	        if ( this.listener != null ) {
	        	this.listener.onLoginCheckDone();
	        }
        }
    }
    
    public static interface OnLoginCheckDoneListener {
    	public void onLoginCheckDone();
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    public void setFromSession(Boolean isSession) {
        this.fromSession = isSession;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and result, including a cancelled login, so the listener hears
        // "done" either way.
        if ( this.listener != null ) {
            this.listener.onLoginCheckDone();
        }
    }
}
