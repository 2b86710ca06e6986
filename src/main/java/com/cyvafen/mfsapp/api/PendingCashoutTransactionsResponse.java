/*
 * Reads the transaction header (ID, status and message) and the Transactions array of pending
 * cashout items into Transaction objects. Unlike the cash-in variant it skips a null response and
 * logs the raw reply first. The success flag is not checked, and any exception ends parsing
 * silently with earlier values kept.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Transaction;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingCashoutTransactionsResponse extends ApiResponse {

	/**
	 * Starts empty and is appended to by parse, so repeat parses accumulate. setTransactions swaps
	 * in a different list.
	 */
	private ArrayList<Transaction> transactions = new ArrayList<Transaction>();
	private String transactionId;
	private String transactionStatus;
	private String transactionMessage;

	@Override
	public void parse(JSONObject response, boolean success) {
		if (response != null) {
			try {
				// Calls Logger.setTag with this class's simple name before Logger.debug prints the
				// whole reply.
				Logger.setTag(PendingCashoutTransactionsResponse.class
						.getSimpleName());
				Logger.debug(response.toString());

				// The header is read before the array, so a missing header key leaves the
				// transaction list untouched.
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
						// The double amount is narrowed to a float.
						transaction.setAmount((float) (transactionObject
								.getDouble("Amount")));
						transaction.setDate(transactionObject.getString("Date"));
						transaction.setMsisdn(transactionObject
								.getString("Msisdn"));
						transaction.setTxnId(transactionObject
								.getString("TxnId"));
						// Each item needs AgentCode, AgentName, Amount, Date, Msisdn and TxnId;
						// the first item missing one stops the loop, and the items already added
						// remain.
						getTransactions().add(transaction);
					}
				}
			} catch (Exception e) {
			}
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
