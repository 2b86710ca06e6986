/*
 * Reply for customer pickup details; parse ignores the JSON and the error flag and just stores a
 * newly constructed RemittancePickUp.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.RemittancePickUp;

import org.json.JSONObject;

public class CustomerPickupDetailsResponse extends ApiResponse {

	private RemittancePickUp remittancePickUp;

	public RemittancePickUp getRemittancePickUp() {
		return remittancePickUp;
	}

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {

			remittancePickUp = new RemittancePickUp();

		} catch (Exception e) {
		}
	}
}
