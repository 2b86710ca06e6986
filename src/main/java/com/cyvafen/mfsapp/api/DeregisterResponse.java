/*
 * Reports whether a successful reply has Status equal to OK, ignoring case. A failed call or a
 * missing Status keeps the flag false.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class DeregisterResponse extends ApiResponse {

	private boolean success = false;

	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			try {
				String status = jObject.getString("Status");
				this.success=status.equalsIgnoreCase("OK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isSuccess() {
		return success;
	}
}
