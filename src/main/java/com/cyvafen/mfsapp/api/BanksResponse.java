/*
 * Keeps the raw Banks JSONArray from a successful reply without converting it. The array stays
 * null when the call failed or the key is missing.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanksResponse extends ApiResponse {
	JSONArray banks;

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				banks = response.getJSONArray("Banks");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JSONArray getBanks() {
		return banks;
	}

}
