/*
 * Keeps the TransactionID of a pickup confirmation reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class CustomerPickupConfirmationResponse extends ApiResponse {
	private String transactionId;

	@Override
	public void parse(JSONObject jObject, boolean success) {
		// Runs whatever the success flag says. A missing TransactionID leaves the id null.
		try {
			setTransactionId(jObject.getString("TransactionID"));
		} catch (Exception e) {
			
		}
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
