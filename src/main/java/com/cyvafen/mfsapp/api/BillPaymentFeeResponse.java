/*
 * Reads the bill payment fee from the fee key as a float. The full reply is logged at debug level
 * first.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentFeeResponse extends ApiResponse {
	/**
	 * Stays 0.0 when the call failed or fee is missing.
	 */
	private float fee = 0.0f;

	public float getFee() {
		return fee;
	}

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {

			Logger.debug(response.toString());
			try {
				this.fee = (float) response.getDouble("fee");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
