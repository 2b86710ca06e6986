/*
 * Holds one bank for the favorites list: name, code and logo from the bank catalogue, plus a
 * description, USSD code and account number filled in when the entry becomes a saved favorite.
 * clone makes a deep copy by writing the entry to JSON with Gson and reading it back into a new
 * instance, so changing the copy leaves the catalogue entry alone.
 */
package com.cyvafen.mfsapp.adapters;

import com.google.gson.Gson;

public class BankFavoriteEntry{

	private String name;
	private String description;
	private String accountNumber;
	private String ussdCode;
	private String code;
	private String logo;
	/**
	 * Toggles the favorite state of this entry.
	 */
	private Boolean favorite = true;
	private String secondaryInfo;
	
	/**
	 * Description, account number and USSD code stay null until their setters run, and favorite
	 * starts as true.
	 */
	public BankFavoriteEntry(String name, String code, String logo, String secondaryInfo) {
		this.name = name;
		this.code = code;
		this.logo = logo;
		this.secondaryInfo = secondaryInfo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSecondaryInfo() {
		return secondaryInfo;
	}

	public void setSecondaryInfo(String secondaryInfo) {
		this.secondaryInfo = secondaryInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUssdCode() {
		return ussdCode;
	}

	public void setUssdCode(String ussdCode) {
		this.ussdCode = ussdCode;
	}

	public Boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}
	
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	
	/**
	 * The class does not implement Cloneable and this override does not call super.clone, so it
	 * never throws CloneNotSupportedException. Callers get an Object and must cast it.
	 */
	@Override
	public Object clone(){
		Gson gson = new Gson();
		// Gson copies the fields by reflection. Null fields are left out of the JSON by default,
		// so they come back null in the copy.
		BankFavoriteEntry clone = gson.fromJson(gson.toJson(this), BankFavoriteEntry.class);
		
		return clone;
	}
}
