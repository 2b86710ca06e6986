/*
 * Reads the lowercase fee key as a float on success; fee starts at 0.0, so an error reply or a
 * missing key leaves getFee returning 0.0.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferFeeResponse extends ApiResponse {

	Float fee;

	public MoneyTransferFeeResponse() {
		fee = 0.0f;
	}

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {

			if (noErrors) {
				fee = (float) json.getDouble("fee");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public Float getFee() {
		return fee;
	}

}
