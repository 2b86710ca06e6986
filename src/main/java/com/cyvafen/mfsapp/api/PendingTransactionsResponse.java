/*
 * Reads a pending-transactions reply: a header of transaction id, status and message, then a list
 * of Transaction entries. An amount or fee that is not a number is kept as text, with -1 as the
 * numeric value.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTransactionsResponse extends ApiResponse {

	private String transactionId;
	private String responseTransactionStatus;
	private String transactionMessage;

	private ArrayList<Transaction> transactions = new ArrayList<Transaction>();

	@Override
	public void parse(JSONObject jObject, boolean success) {
		// The success flag is not checked. The three header keys are read first, so a missing one
		// throws before any transaction is parsed.
		try {
			setTransactionId(jObject.getString("TransactionID"));
			setResponseTransactionStatus(jObject.getString("ResponseTransactionStatus"));
			setTransactionMessage(jObject.getString("TransactionMessage"));

			JSONArray transactionsArray = jObject.getJSONArray("Transactions");
			if (transactionsArray != null) {
				int size = transactionsArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject objectTransaction = transactionsArray
							.getJSONObject(i);

					Transaction transaction = new Transaction();
					// AgentCode, AgentName, Date, Msisdn and TxnId are required. If one is
					// missing, this entry is dropped and the loop ends, keeping the transactions
					// added earlier.
					transaction.setAgentCode(objectTransaction
							.getString("AgentCode"));
					transaction.setAgentName(objectTransaction
							.getString("AgentName"));
					// An Amount of 12.5, as a number or as text, is stored as 12.5f. Text that
					// does not parse, such as 1,250.00, gives amount -1 with the text kept, and a
					// missing key gives -1 with text 0f.
					try {
						transaction.setAmount((float) objectTransaction.getDouble("Amount"));						
					} catch(JSONException e) {
						transaction.setAmount(-1);
						transaction.setTextAmount(objectTransaction.optString("Amount", "0f"));
					}
					// Fee follows the same rule as Amount.
					try {
						transaction.setFee((float)objectTransaction.getDouble("Fee"));						
					} catch(JSONException e) {
						transaction.setFee(-1);
						transaction.setTextFee(objectTransaction.optString("Fee", "0f"));
					}
					transaction.setDate(objectTransaction.getString("Date"));
					transaction.setMsisdn(objectTransaction
							.getString("Msisdn"));
					transaction.setTxnId(objectTransaction.getString("TxnId"));
					// Type is optional and defaults to empty.
					transaction.setType(objectTransaction.optString("Type", ""));
					// Each raw entry is logged at debug level.
					Logger.debug("TransactionParser " + objectTransaction.toString());
					transactions.add(transaction);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Transaction> getTransactions() {
		return transactions;
	}

	public void setTransactions(ArrayList<Transaction> transactions) {
		this.transactions = transactions;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getResponseTransactionStatus() {
		return responseTransactionStatus;
	}

	public void setResponseTransactionStatus(String responseTransactionStatus) {
		this.responseTransactionStatus = responseTransactionStatus;
	}

	public String getTransactionMessage() {
		return transactionMessage;
	}

	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}
}
