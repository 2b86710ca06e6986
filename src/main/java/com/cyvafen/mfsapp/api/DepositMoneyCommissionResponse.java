/*
 * Reads the Commission number from a successful reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositMoneyCommissionResponse extends ApiResponse {

	Float commission;

	public DepositMoneyCommissionResponse () {
		// Stays 0 when the call failed or when Commission is missing or not numeric.
		commission = 0.0f;
	}

	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			try {
				// The double from the reply is narrowed to float.
				commission = (float)jObject.getDouble("Commission");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public Float getCommission() {
		return commission;
	}
}
