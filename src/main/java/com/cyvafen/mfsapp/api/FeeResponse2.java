/*
 * Reads Fee as a float when no error was reported; on an error reply or a missing key getFee stays
 * null.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeResponse2 extends ApiResponse {

	private Float fee;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {
			if (noErrors) {
				fee = (float) json.getDouble("Fee");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Float getFee() {
		return fee;
	}

}
