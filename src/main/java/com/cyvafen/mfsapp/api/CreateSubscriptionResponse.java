/*
 * Reads no fields from the reply. On success it only writes the JSON to the debug log.
 */
package com.cyvafen.mfsapp.api;

import android.util.Log;

import org.json.JSONObject;

public class CreateSubscriptionResponse extends ApiResponse {
	
	@Override
	public void parse(JSONObject obj, boolean successful) {
		if (successful) {
			Log.d("Subscription create",obj.toString());
		}
	}
}
