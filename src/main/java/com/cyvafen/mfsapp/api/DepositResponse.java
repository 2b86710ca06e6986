/*
 * Reports whether the reply's own success flag was true, which is separate from apiCallSuccess.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositResponse extends ApiResponse {
	/**
	 * Stays false when the call failed, the response is null or the key is missing.
	 */
	private boolean success = false;

	@Override
	public void parse(JSONObject response, boolean apiCallSuccess) {
		if (apiCallSuccess) {
			if (response != null) {
				try {
					this.success = response.getBoolean("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean getSuccess(){
		return success;
	}
}
