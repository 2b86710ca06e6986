/*
 * Sets success only when the call succeeded and Status equals OK, ignoring case, so "ok" counts
 * too. Any exception leaves it false.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class SetSecurityQuestionResponse extends ApiResponse {

	private boolean success = false;

	public boolean getSuccess() {
		return success;
	}

	@Override
	public void parse(JSONObject response, boolean apiCallSuccess) {
		try {
			if (apiCallSuccess) {
				success = response.getString("Status").equalsIgnoreCase("OK");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
