/*
 * Response type whose parse reads nothing, so it holds no data.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class CreateMerchantPaymentResponse extends ApiResponse {
	
	@Override
	public void parse(JSONObject jObject, boolean success) {
		
	}
}
