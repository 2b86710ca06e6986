/*
 * Turns the CashoutFields array of a successful reply into CashoutField objects, each with an id,
 * a type and an optional simple name.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.CashoutField;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashoutFieldsResponse extends ApiResponse {
	private ArrayList<CashoutField> fields;

	public ArrayList<CashoutField> getFields() {
		return fields;
	}

	@Override
	public void parse(JSONObject response, boolean apiCallSuccess) {
		// Replaced on every parse before the success check, so after parse the list is never null,
		// and parsing twice does not append to old results.
		fields = new ArrayList<CashoutField>();
		// Runs before the success check, so failed replies are logged too.
		Logger.debug("Response: "+response.toString());
		if (apiCallSuccess) {
			// Without CashoutFields the list stays empty rather than raising an error.
			if (response.has("CashoutFields")){
				try {
					JSONArray fieldsJSONArray = response.getJSONArray("CashoutFields");				
					for (int i = 0; i < fieldsJSONArray.length(); i++) {
						JSONObject fieldJSONObject = fieldsJSONArray.getJSONObject(i);
						CashoutField cashoutField = new CashoutField();
						cashoutField.setId(fieldJSONObject.getString("Id"));
						cashoutField.setType(fieldJSONObject.getString("Type"));
						// If Name is absent or JSON null, the simple name is left unset. If Name
						// is present but has no en_GH entry, it becomes "".
						if (fieldJSONObject.has("Name") && !fieldJSONObject.isNull("Name")) {
							JSONObject cashoutFieldName = fieldJSONObject.getJSONObject("Name");
							cashoutField.setSimpleName(cashoutFieldName.has("en_GH") ? cashoutFieldName.getString("en_GH") : "");
						}
						fields.add(cashoutField);				
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.error(e.getMessage());
				}
			}	
			
		}
	}

}
