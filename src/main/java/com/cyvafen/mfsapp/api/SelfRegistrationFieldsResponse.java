/*
 * Builds the self-registration form fields from the RegisterFields array of a successful reply.
 * Each entry needs Id and Type. Mandatory and Repeat default to false and both lengths to -1,
 * while Options and Name become ReferenceNumberKey labels through Gson. A JSONException stops
 * parsing and keeps the fields read so far.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.ReferenceNumberKey;
import com.cyvafen.mfsapp.model.SelfRegistrationField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfRegistrationFieldsResponse extends ApiResponse {

	private ArrayList<SelfRegistrationField> fields;

	/**
	 * @return the fields
	 */
    public ArrayList<SelfRegistrationField> getFields() {
		return fields;
	}

	@Override
	public void parse(JSONObject obj, boolean successful) {
		// Replaced on every parse, even a failed one. getFields therefore returns an empty list
		// rather than null after any parse, but null before the first.
		fields = new ArrayList<SelfRegistrationField>();
		Gson gson = new Gson();
		if( successful ){
			if(obj.has("RegisterFields")){
				try {
					JSONArray jsonFields = obj.getJSONArray("RegisterFields");
					for(int x = 0; x < jsonFields.length();x++){
						JSONObject jsonObj = jsonFields.getJSONObject(x);
						final SelfRegistrationField field = new SelfRegistrationField();
						
						field.setId(jsonObj.getString("Id"));
						field.setMandatory(jsonObj.has("Mandatory") ? jsonObj.getBoolean("Mandatory") : false);
						
						int maxLength = -1;
						try{
							// The length is read as text and parsed. A non-numeric value such as
							// "abc" keeps -1 instead of failing the field.
							maxLength =  jsonObj.has("MaxLength") ? Integer.parseInt(jsonObj.getString("MaxLength")) : -1;
						}catch(NumberFormatException e){}
						field.setMaxLength(maxLength);

						int minLength = -1;
						try{
							minLength = jsonObj.has("MinLength") ? Integer.parseInt(jsonObj.getString("MinLength")) : -1;
						}catch(NumberFormatException e){}
						field.setMinLength(minLength);

						field.setRepeat(jsonObj.has("Repeat") ? jsonObj.getBoolean("Repeat") : false);
						field.setType(  jsonObj.getString("Type"));
						
						// Options start null and are set only for a non-empty array, so an empty
						// array also leaves null.
						field.setOptions(null);
						if(jsonObj.has("Options") && !jsonObj.isNull("Options")){
							JSONArray options = jsonObj.getJSONArray("Options");
							
							if(options != null && options.length() > 0){
								SelfRegistrationField.FieldOptions[] opti = new SelfRegistrationField.FieldOptions[options.length()];

								for(int o = 0; o < options.length();o++){
									opti[o] = new SelfRegistrationField.FieldOptions();
									// Each option needs a Name object and a Value. A missing one
									// throws and ends the whole parse.
									ReferenceNumberKey name = gson.fromJson(options.getJSONObject(o).getJSONObject("Name").toString(), ReferenceNumberKey.class);
									
									opti[o].setName(name);
									opti[o].setValue(options.getJSONObject(o).getString("Value"));
								}
								field.setOptions(opti);
							}
						}
						
						if(jsonObj.has("Name") && !jsonObj.isNull("Name")){
							ReferenceNumberKey name = gson.fromJson(jsonObj.getJSONObject("Name").toString(), ReferenceNumberKey.class);

							field.setName( name );
						}
						// FieldValue is copied only when the key exists.
						if(jsonObj.has("FieldValue")){
							field.setFieldValue(jsonObj.getString("FieldValue"));
						}
						this.fields.add(field);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

}
