package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

/**
 * Registration data of a subscriber waiting for activation by an agent. The keys are the ones the
 * new-user registration sends: "FirstName", "LastName", "IdType", "IdNumber", "DateOfBirth",
 * "CRFNumber", "Nationality", "ResidencialAddress", plus "UserStatus".
 */
public class ActivationResponse extends ApiResponse {

	/**
	 * Every field stays null when parse gets an error reply or no JSON. Callers then see null, not
	 * the empty strings a successful reply gives for missing keys.
	 */
	private String firstName;
	private String lastName;
	private String idType;
	private String idNumber;
	private String dateOfBirth;
	private String crfNumber;
	private String nationality;
	private String residentialAddress;
	private String userStatus;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		// Missing keys read as empty strings; nothing is read from an error reply.
		if (noErrors && json != null) {
			firstName = json.optString("FirstName", "");
			lastName = json.optString("LastName", "");
			idType = json.optString("IdType", "");
			idNumber = json.optString("IdNumber", "");
			dateOfBirth = json.optString("DateOfBirth", "");
			crfNumber = json.optString("CRFNumber", "");
			nationality = json.optString("Nationality", "");
			// The key is read as the registration spells it, "ResidencialAddress". Correcting the
			// spelling here would leave the address empty.
			residentialAddress = json.optString("ResidencialAddress", "");
			userStatus = json.optString("UserStatus", "");
		}
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getIdType() {
		return idType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getCrfNumber() {
		return crfNumber;
	}

	public String getNationality() {
		return nationality;
	}

	public String getResidentialAddress() {
		return residentialAddress;
	}

	public String getUserStatus() {
		return userStatus;
	}
}
