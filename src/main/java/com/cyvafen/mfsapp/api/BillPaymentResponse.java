/*
 * Keeps the TransactionID of a successful bill payment. It stays null when the call failed or the
 * key is absent.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentResponse extends ApiResponse {
	private String transactionId;

	public String getTransactionId() {
		return transactionId;
	}

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				this.transactionId = response.getString("TransactionID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
