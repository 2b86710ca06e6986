/*
 * Describes one registered device: its identifiers, maker, model, type, number and whether it is
 * the one in use now. Every value comes through setters, so unset strings read null and the in-use
 * flag reads false.
 */
package com.cyvafen.mfsapp.model;

public class Voucher {

	private String GUID;
	private String RegistrationDate;
	private String Manufacturer;
	private String Model;
	private String Type;
	private String MSISDN;
	private boolean IsCurrentlyInUse;


	public String getGUID() {
		return GUID;
	}

	public void setGUID( String gUID ) {
		GUID = gUID;
	}

	public String getRegistrationDate() {
		return RegistrationDate;
	}

	public void setRegistrationDate( String registrationDate ) {
		RegistrationDate = registrationDate;
	}

	public String getManufacturer() {
		return Manufacturer;
	}

	public void setManufacturer( String manufacturer ) {
		Manufacturer = manufacturer;
	}

	public String getModel() {
		return Model;
	}

	public void setModel( String model ) {
		Model = model;
	}

	public String getType() {
		return Type;
	}

	public void setType( String type ) {
		Type = type;
	}

	public String getMSISDN() {
		return MSISDN;
	}

	public void setMSISDN( String mSISDN ) {
		MSISDN = mSISDN;
	}

	/**
	 * The getter name keeps the field's own Is prefix, which gives isIsCurrentlyInUse.
	 */
	public boolean isIsCurrentlyInUse() {
		return IsCurrentlyInUse;
	}

	public void setIsCurrentlyInUse( boolean isCurrentlyInUse ) {
		IsCurrentlyInUse = isCurrentlyInUse;
	}




}
