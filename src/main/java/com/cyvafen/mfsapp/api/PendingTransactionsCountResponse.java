package com.cyvafen.mfsapp.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Number of pending transactions, taken from the length of the "Transactions" array of the
 * pending transactions reply.
 */
public class PendingTransactionsCountResponse extends ApiResponse {

	/**
	 * 0 on error replies or when "Transactions" is missing or not an array.
	 */
	private int transactionsCount = 0;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		if (noErrors && json != null) {
			JSONArray transactions = json.optJSONArray("Transactions");
			if (transactions != null) {
				// Entries are counted whatever their content. An empty array gives 0, the same as
				// an error reply.
				transactionsCount = transactions.length();
			}
		}
	}

	public int getTransactionsCount() {
		return transactionsCount;
	}
}
