/*
 * Reads the transaction header (ID, status and message) and then the Transactions array of pending
 * cash-in items into Transaction objects. Parsing does not look at the success flag. Any
 * exception, including a null response, ends it silently, and whatever was set before that point
 * is kept.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Transaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingCashinTransactionsResponse extends ApiResponse {

	/**
	 * Starts empty. Parse appends to it, so parsing twice into one object would add the
	 * transactions twice. setTransactions replaces the list.
	 */
	private ArrayList<Transaction> transactions = new ArrayList<Transaction>();
	private String transactionId;
	private String transactionStatus;
	private String transactionMessage;

	@Override
	public void parse(JSONObject response, boolean success) {
		try {
			// The three header keys are read before the array, so a missing TransactionMessage
			// also means no transactions are read.
			setTransactionId(response.getString("TransactionID"));
			setTransactionStatus(response
					.getString("ResponseTransactionStatus"));
			setTransactionMessage(response.getString("TransactionMessage"));

			JSONArray transactionArray = response
					.getJSONArray("Transactions");
			if (transactionArray != null) {
				int len = transactionArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject transactionObject = transactionArray
							.getJSONObject(i);
					Transaction transaction = new Transaction();
					transaction.setAgentCode(transactionObject
							.getString("AgentCode"));
					transaction.setAgentName(transactionObject
							.getString("AgentName"));
					// Amount is read as a double and narrowed to a float, so large or very precise
					// amounts can lose digits.
					transaction.setAmount((float) (transactionObject
							.getDouble("Amount")));
					transaction.setDate(transactionObject.getString("Date"));
					transaction.setMsisdn(transactionObject.getString("Msisdn"));
					transaction.setTxnId(transactionObject.getString("TxnId"));
					// The first item missing any of the six keys stops the loop, and the items
					// before it remain.
					getTransactions().add(transaction);
				}
			}
		} catch (Exception e) {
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

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public String getTransactionMessage() {
		return transactionMessage;
	}

	public void setTransactionMessage(String transactionMessage) {
		this.transactionMessage = transactionMessage;
	}

}
