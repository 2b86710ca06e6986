/*
 * Keeps the TransactionID of a successful reply. When the reply failed or the key is absent, the
 * id stays null and nothing is printed.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRegistrationRegisterResponse extends ApiResponse {

	private String transactionId;
	
	public String getTransactionId(){
		return this.transactionId;
	}
	
	@Override
	public void parse(JSONObject obj, boolean successful) {

		if (successful && obj.has("TransactionID")) {
			try {
				this.transactionId = obj.getString("TransactionID");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
