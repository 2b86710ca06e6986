/*
 * Stores the MSISDN and access token from a successful registration reply in AppPrefs, and flags
 * registration only when both arrived.
 */
package com.cyvafen.mfsapp.api;

import android.util.Log;

import com.cyvafen.mfsapp.core.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTokenResponse extends ApiResponse {
	private boolean registered = false;

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	@Override
	public void parse(JSONObject jObject, boolean success) {
		// the response carries the access token, so only the flag is logged
		Log.d("RegisterToken", "success " + success);
		if (success) {
			try {
				// An absent key yields null instead of throwing.
				String msisdn = jObject.has("MSISDN") ? jObject.getString("MSISDN") : null;
				String accessToken = jObject.has("AccessToken") ? jObject.getString("AccessToken") : null;
				
				// The values go to AppPrefs even when they are null, and the MSISDN is written
				// under two settings.
				AppPrefs.setMsisdn(msisdn);
				AppPrefs.setHeMsisdn(msisdn);
				AppPrefs.setHeAccessToken(accessToken);
				
				registered = msisdn != null && accessToken != null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
