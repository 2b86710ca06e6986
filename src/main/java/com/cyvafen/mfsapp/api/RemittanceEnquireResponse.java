/*
 * Reply whose parse reads nothing, so getRemittancePickUp returns null in every case.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.RemittancePickUp;

import org.json.JSONObject;

public class RemittanceEnquireResponse extends ApiResponse {

	public RemittancePickUp getRemittancePickUp() {
		return null;
	}

	@Override
	public void parse(JSONObject json, boolean noErrors) {

	}

}
