/*
 * Reads the bank transfer fee from the lowercase fee key, narrowing the double to a float.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class BankTransferFeeResponse extends ApiResponse {
	/**
	 * Stays 0.0 when the call failed or fee is missing.
	 */
	private Float fee = 0.0f;

	public Float getFee() {
		return fee;
	}

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				this.fee = (float) response.getDouble("fee");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
