/*
 * Holds a bill for payment: the amount due, due date, reference number and a map of named numeric
 * parameters, with no logic beyond accessors.
 */
package com.cyvafen.mfsapp.model;

import java.util.HashMap;

public class Bill {
	
	private float AmountToPay;
	
	private String DueDate;
	
	private String ReferenceNumber;
	
	private HashMap<String, Float> DynamicParameters;
	
	/**
	 * Kept apart from DynamicParameters; nothing here builds one from the other, so setting one
	 * leaves the other unchanged.
	 */
	private String dynParamsString;
	
	public float getAmountToPay() {
		return AmountToPay;
	}
	
	public void setAmountToPay(float amountToPay) {
		AmountToPay = amountToPay;
	}
	
	public String getDueDate() {
		return DueDate;
	}
	
	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}
	
	public String getReferenceNumber() {
		return ReferenceNumber;
	}
	
	public void setReferenceNumber(String referenceNumber) {
		ReferenceNumber = referenceNumber;
	}
	
	public HashMap<String, Float> getDynamicParameters() {
		return DynamicParameters;
	}
	
	public void setDynamicParameters(HashMap<String, Float> dynamicParameters) {
		DynamicParameters = dynamicParameters;
	}
	
	public String getDynParamsString() {
		return dynParamsString;
	}
	
	public void setDynParamsString(String dynParamsString) {
		this.dynParamsString = dynParamsString;
	}
}
