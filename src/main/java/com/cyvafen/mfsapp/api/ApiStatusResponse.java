/*
 * Reduces a reply to one flag, which is true only when the call succeeded and its Status field
 * equals ok in any letter case.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiStatusResponse extends ApiResponse {
	private boolean success = false;

	public boolean isSuccess() {
		return success;
	}

	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			// The raw reply is logged at debug level under this class's name before Status is
			// checked.
			Logger.setTag(ApiStatusResponse.class.getName());
			Logger.debug(jObject.toString());
			if (jObject.has("Status")) {
				try {
					this.success = jObject.getString("Status").equalsIgnoreCase("ok");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
