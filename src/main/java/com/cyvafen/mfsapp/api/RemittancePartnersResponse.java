/*
 * Maps the whole reply onto a RemittancePickUp with plain Gson, but only when a RemittancePartners
 * key is present; the setter lets callers replace the result.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.RemittancePickUp;

import org.json.JSONObject;

public class RemittancePartnersResponse extends ApiResponse {

	private RemittancePickUp remittancePickUp;

	public RemittancePickUp getRemittancePickUp() {
		return remittancePickUp;
	}

	public void setRemittancePickUp(RemittancePickUp remittancePickUp) {
		this.remittancePickUp = remittancePickUp;
	}

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {
			// The error flag is ignored; a null json or a failed mapping is swallowed and leaves
			// the previous value in place.
			if (json.has("RemittancePartners")) {
				Gson remittancePickUpGson = new Gson();
				remittancePickUp = remittancePickUpGson.fromJson(
						json.toString(), RemittancePickUp.class);
			}
		} catch (Exception e) {

		}
	}

}
