/*
 * success is true only when a successful reply's Status equals "OK", ignoring case. A missing
 * Status is printed as an error and leaves it false.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class ResendOrCancelVoucherResponse extends ApiResponse {
	
	private boolean success = false;

	@Override
	public void parse(JSONObject obj, boolean successful) {
		if (successful) {
			try {
				success = obj.getString("Status").equalsIgnoreCase("OK");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	public boolean isSuccess(){
		return this.success;
	}

}
