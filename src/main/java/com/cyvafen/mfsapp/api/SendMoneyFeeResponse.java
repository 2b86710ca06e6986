package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fee for a person-to-person transfer, read from "fee".
 */
public class SendMoneyFeeResponse extends ApiResponse {

	/**
	 * Stays 0 when the call failed, "fee" is missing, or the response was built locally because
	 * fees are not shown.
	 */
	private Float fee = 0.0f;

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				fee = (float) response.getDouble("fee");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public Float getFee() {
		return fee;
	}
}
