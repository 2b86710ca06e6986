/*
 * Receives ApiRequestManager responses for the registration started by HeaderEnrichmentHelper and
 * turns them into HeaderEnrichmentCallback calls on the activity's UI thread. A successful status
 * response triggers the token step, which sends the SHA-256 hash of the stored GUID. A token
 * response ends the flow with success or layer 3, and a failed status or request error gives layer
 * 2.
 */
package com.cyvafen.mfsapp.headerenrichment;

import android.support.v4.app.FragmentActivity;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ApiStatusResponse;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RegisterTokenResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;

import java.security.SignatureException;

/**
 * Handles the two-step registration: a status response triggers the token request, a token response
 * ends the flow.
 */
final class RegistrationResultListener implements ApiRequestManager.ResponseListener {
    /**
     * Package-visible so the success and error Runnables can reach the callback through this
     * listener.
     */
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;
    final FragmentActivity activity;


    RegistrationResultListener(HeaderEnrichmentCallback heCallback, FragmentActivity activty) {
        this.callback = heCallback;
        this.activity = activty;
    }

    @Override
    public void onResponseReceived(ApiRequestManager apiRequestManager, RequestContext ctx) {

        // Responses of any other type are ignored.
        if (ctx instanceof ApiStatusResponse) {
            ApiStatusResponse resp = (ApiStatusResponse) ctx;
            if (resp.isSuccess()) {
                String GUIhash = null;
                try {
                    // Hashes the GUID that checkHeaderEnrichment saved just before the first
                    // request. The token step sends only this hash, never the GUID itself.
                    GUIhash = com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.sha256Hex(AppPrefs.getValidatedGuid(""));
                } catch (SignatureException e) {
                    e.printStackTrace();
                }
                // The token request goes through the same manager that delivered this status
                // response.
                apiRequestManager.registerHeaderEnrichmentToken(GUIhash);
            } else {

                //Handles errors
                if (callback != null && activity != null) {
                    // Every UI report here needs both a callback and an activity. Without an
                    // activity, the outcome of this asynchronous flow is not reported at all.
                    activity.runOnUiThread(new ErrorTwoRunnable(this));
                }
            }
        } else if (ctx instanceof RegisterTokenResponse) {
            RegisterTokenResponse resp = (RegisterTokenResponse) ctx;
            if (resp.isRegistered()) {
                // The stored registration flag is updated before success is posted, so later
                // checks read the new state.
                AppPrefs.setDeviceRegistered(false);

                if (callback != null && activity != null) {
                    activity.runOnUiThread(new SuccessRunnable(this));
                }
            } else {
                if (callback != null && activity != null) {
                    activity.runOnUiThread(new ErrorThreeRunnable(this));
                }
            }
        }

    }

    @Override
    public void onRequestError(ApiRequestManager apiRequestManager, BaseRequest baseRequest) {
        if (callback != null && activity != null) {
            // A failed request is reported as layer 2, like a non-success status.
            activity.runOnUiThread(new ErrorTwoRunnable(this));
        }
    }

}
