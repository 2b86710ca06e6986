/*
 * Holds the two values a successful activation confirmation returns, the transaction ID and the
 * registration form serial number. Both stay null when the call failed or the keys are missing.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateNewUsersConfirmResponse extends ApiResponse {

	private String transactionId;
	private String registrationFormSerialNumber;

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				this.transactionId = response.getString("TransactionID");
				// The keys are read in order, so a reply with TransactionID but no serial-number
				// key keeps the transaction ID and leaves the serial number null.
				this.registrationFormSerialNumber = response
						.getString("SerialNumberOfRegistrationForm");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getRegistrationFormSerialNumber() {
		return registrationFormSerialNumber;
	}

}
