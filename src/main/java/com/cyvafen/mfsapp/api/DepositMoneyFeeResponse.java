/*
 * Reads the deposit fee from a successful reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositMoneyFeeResponse extends ApiResponse {

	Float fee;

	public DepositMoneyFeeResponse () {
		fee = 0.0f;
	}

	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			try {
				// The key is lowercase fee. When it is absent or not numeric, the fee stays 0.
				fee = (float)jObject.getDouble("fee");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public Float getFee() {
		return fee;
	}
}
