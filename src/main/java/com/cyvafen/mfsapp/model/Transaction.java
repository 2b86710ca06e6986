package com.cyvafen.mfsapp.model;

/**
 * Holds one transaction record.
 */
public class Transaction {

	private String TxnId;
	/**
	 * The amount is a float, so it can lose precision for large values or many decimal places.
	 */
	private float Amount;
	private String Msisdn;
	private String Date;
	private String AgentCode;
	private String AgentName;


	public String getTxnId() {
		return TxnId;
	}

	public void setTxnId( String txnId ) {
		TxnId = txnId;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount( float amount ) {
		Amount = amount;
	}

	public String getMsisdn() {
		return Msisdn;
	}

	public void setMsisdn( String msisdn ) {
		Msisdn = msisdn;
	}

	public String getDate() {
		return Date;
	}

	public void setDate( String date ) {
		Date = date;
	}

	public String getAgentCode() {
		return AgentCode;
	}

	public void setAgentCode( String agentCode ) {
		AgentCode = agentCode;
	}

	public String getAgentName() {
		return AgentName;
	}

	public void setAgentName( String agentName ) {
		AgentName = agentName;
	}

}
