/*
 * Copies receiver and amount fields from the reply into a SendInternationalRemittance, whatever
 * the error flag says.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.SendInternationalRemittance;

import org.json.JSONObject;

public class SendInternationalRemittanceResponse extends ApiResponse {

	private SendInternationalRemittance remittance;

	public SendInternationalRemittance getRemittance() {
		return remittance;
	}

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {

			// The object is stored before any field is read, so a missing required key leaves it
			// partly filled and the error is swallowed. Only ReceiverCountry is optional and
			// becomes an empty string when absent.
			remittance = new SendInternationalRemittance();
			remittance.setReceiverID(json.getString("ReceiverID"));
			remittance.setReceiverName(json.getString("ReceiverName"));
			remittance.setReceiverCountry(json.optString("ReceiverCountry"));
			remittance.setAmountForeignCurrency(json.getString("AmountForeignCurrency"));
			remittance.setAmountLocalCurrency(json.getString("AmountLocalCurrency"));
			remittance.setTotalLocalCurrency(json.getString("TotalLocalCurrency"));

		} catch (Exception e) {
		}
	}
}
