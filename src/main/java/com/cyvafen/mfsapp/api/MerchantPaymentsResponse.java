/*
 * Builds a list of MerchantPaymet entries from the transactionList array, copying amounts as
 * floats and merchant, product and transaction fields as strings. The error flag is ignored, so
 * error replies go through the same steps.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.MerchantPaymet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantPaymentsResponse extends ApiResponse {

	private ArrayList<MerchantPaymet> merchantPayments;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		try {
			// The list is created before reading, so a missing array or a null json yields an
			// empty list. A bad entry stops the loop and keeps only the entries before it; the
			// exception is swallowed.
			merchantPayments = new ArrayList<MerchantPaymet>();

			JSONArray paymentArray = json.getJSONArray("transactionList");
			for (int i = 0; i < paymentArray.length(); i++) {
				MerchantPaymet merchantPayment = new MerchantPaymet();
				JSONObject obj = paymentArray.getJSONObject(i);

				merchantPayment.setAmount((float) obj.getDouble("Amount"));
				merchantPayment.setFee((float) obj.getDouble("Fee"));
				merchantPayment.setTotal((float) obj.getDouble("Total"));
				merchantPayment.setMerchantID(obj.getString("MerchantID"));
				merchantPayment.setMerchantName(obj.getString("MerchantName"));
				merchantPayment.setProductPicture(obj
						.getString("ProductPicture"));
				merchantPayment.setTransactionDescription(obj
						.getString("TransactionDescription"));
				merchantPayment.setTransactionID(obj.getString("TransactionID"));
				merchantPayment.setTransactionDatetime(obj
						.getString("TransactionDatetime"));

				merchantPayments.add(merchantPayment);
			}
		} catch (Exception e) {

		}

	}

	public ArrayList<MerchantPaymet> getMerchantPayments() {
		return merchantPayments;
	}

}
