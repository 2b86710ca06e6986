/*
 * Reads the TransactionID string on success; on an error reply or a missing key transactionId
 * stays null and the exception is printed.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletP2pResponse extends ApiResponse {

	private String transactionId;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {

			if (noErrors) {
				transactionId = json.getString("TransactionID");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getTransactionId() {
		return transactionId;
	}

}
