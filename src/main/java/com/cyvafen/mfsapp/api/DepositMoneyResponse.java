/*
 * Keeps the TransactionID of a successful deposit.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositMoneyResponse extends ApiResponse {

	private String transactionId;

	@Override
	public void parse(JSONObject jObject, boolean success) {
		// The id stays null when the call failed or the reply has no TransactionID.
		if (success) {
			try {
				transactionId = jObject.getString("TransactionID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTransactionId() {
		return transactionId;
	}
}
