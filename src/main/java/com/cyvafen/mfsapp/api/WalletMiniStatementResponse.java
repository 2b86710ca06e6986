/*
 * Keeps the raw Transactions array on success; an error reply or a missing key leaves
 * getTransactions returning null.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletMiniStatementResponse extends ApiResponse {

	JSONArray transactions;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {
			if (noErrors) {
				transactions = json.getJSONArray("Transactions");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public JSONArray getTransactions() {
		return transactions;
	}
}
