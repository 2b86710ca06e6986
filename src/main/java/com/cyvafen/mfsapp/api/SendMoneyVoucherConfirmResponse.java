/*
 * Reads TransactionID from a successful reply. A missing key is printed as a JSONException and the
 * id stays null.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyVoucherConfirmResponse extends ApiResponse{

	private String transactionId;
	
	@Override
	public void parse(JSONObject obj, boolean successful) {
		if (successful) {
			try {
				transactionId = obj.getString("TransactionID");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	
	public String getTransactionId(){
		return this.transactionId;
	}

}
