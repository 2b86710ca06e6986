/*
 * On success, reads the name and the optional document number and type from the first TigoEntities
 * entry. It marks the result as fetched only when that read completes.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TigoEntitiesResponse extends ApiResponse {

	private String tigoName;
	private String documentNumber;
	private String documentType;
	private boolean fetched = false;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		if (noErrors) {
			try {
				JSONArray array = json.getJSONArray("TigoEntities");
				tigoName = array.getJSONObject(0).getString("TigoName");
				// Missing DocumentNumber or DocumentType keys leave those fields null without
				// affecting fetched.
				if (array.getJSONObject(0).has("DocumentNumber")
						&& array.getJSONObject(0).getString("DocumentNumber") != null) {
					documentNumber = array.getJSONObject(0).getString("DocumentNumber");
				}
				if (array.getJSONObject(0).has("DocumentType")
						&& array.getJSONObject(0).getString("DocumentType") != null) {
					setDocumentType(array.getJSONObject(0).getString("DocumentType"));
				}
				fetched = true;
			} catch (JSONException e) {
				// Any failure, such as an empty array or a missing TigoName, sets tigoName to an
				// empty string and leaves fetched false.
				tigoName = "";
				Logger.debug("Something went wrong, asigning empty as tigoName, reason " + e.getLocalizedMessage());
			}
		}
	}

	public String getTigoName() {
		return tigoName;
	}

	public boolean isFetched() {
		return fetched;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

}
