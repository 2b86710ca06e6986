/*
 * Holds one transaction record with plain getters and setters. Amount and Fee are floats that read
 * 0 until set. As the Fee comment says, each has a text twin that carries the value when it was
 * not numeric. Readers must check for -1 before showing either float and use the text field in
 * that case.
 */
package com.cyvafen.mfsapp.model;

public class Transaction {

	private String TxnId;
	private float Amount;
	private String Msisdn;
	/**
	 * The date stays as the raw string and is never parsed here.
	 */
	private String Date;
	private String AgentCode;
	private String AgentName;
	/**
	 * -1 means the fee was not numeric; TextFee then holds it as sent. TextAmount works the same
	 * way for an Amount of -1.
	 */
	private float Fee;
	private String TextAmount;
	private String TextFee;
	private String Type;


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

	public float getFee() {
		return Fee;
	}

	public void setFee( float fee ) {
		Fee = fee;
	}

	public String getTextAmount() {
		return TextAmount;
	}

	public void setTextAmount( String textAmount ) {
		TextAmount = textAmount;
	}

	public String getTextFee() {
		return TextFee;
	}

	public void setTextFee( String textFee ) {
		TextFee = textFee;
	}

	public String getType() {
		return Type;
	}

	public void setType( String type ) {
		Type = type;
	}

}
