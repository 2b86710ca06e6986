/*
 * Marks a successful reply as a success unless its Status text contains "ERROR", matched
 * case-sensitively, so "NO_ERROR" also counts as failure. A failed reply leaves success false.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRegistrationCancelResponse extends ApiResponse {
	
	private boolean success = false;
	
	public boolean isSuccess(){
		return this.success;
	}

	@Override
	public void parse(JSONObject obj, boolean successful) {
		if(successful){
			this.success = true;
			
			if(obj.has("Status")){
				try {
					if(obj.getString("Status").contains("ERROR")){
						this.success = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
