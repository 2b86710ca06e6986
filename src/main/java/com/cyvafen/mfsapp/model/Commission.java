/*
 * Holds one commission record for a transaction: its date, id, description and commission amount,
 * all kept as strings exactly as set, with no parsing or formatting.
 */
package com.cyvafen.mfsapp.model;

public class Commission {

	private String TransactionDate;
	
	private String TransactionID;
	
	private String TransactionDescription;
	
	/**
	 * A string, not a number, so any arithmetic or sorting needs a parse first.
	 */
	private String TransactionCommission;

	public String getTransactionDescription() {
		return TransactionDescription;
	}

	public void setTransactionDescription(String transactionDescription) {
		TransactionDescription = transactionDescription;
	}

	public String getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	public String getTransactionCommission() {
		return TransactionCommission;
	}

	public void setTransactionCommission(String transactionCommission) {
		TransactionCommission = transactionCommission;
	}

	public String getTransactionID() {
		return TransactionID;
	}

	public void setTransactionID(String transactionID) {
		TransactionID = transactionID;
	}
}
