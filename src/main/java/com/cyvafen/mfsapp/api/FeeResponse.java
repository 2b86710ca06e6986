/*
 * Reads a fee from the capitalised Fee key, not the lowercase fee the other fee responses use. It
 * narrows the value to a float.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeResponse extends ApiResponse {
	/**
	 * Stays 0.0 when the call failed or Fee is missing.
	 */
	private float fee = 0.0f;

	public float getFee() {
		return fee;
	}

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				fee = (float) (response.getDouble("Fee"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
