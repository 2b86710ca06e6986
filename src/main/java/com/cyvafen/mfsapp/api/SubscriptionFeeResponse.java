/*
 * Reads the Fee of a successful reply as a float. It keeps 0 when the reply failed or the key is
 * absent.
 */
package com.cyvafen.mfsapp.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionFeeResponse extends ApiResponse {
	
	private float fee = 0;
	
	/**
	 * @return the fee
	 */
	public float getFee() {
		return fee;
	}

	@Override
	public void parse(JSONObject obj, boolean successful) {
		try{
			// A Fee that is not a number raises JSONException, which resets fee to 0. The other
			// two handlers only log.
			if (successful && obj.has("Fee")) {
				this.fee = (float)obj.getDouble("Fee");
			}
		}
		catch(JSONException e){
			Log.d(getClass().getName(),"Error: " + e.getMessage());
			this.fee = 0;
		}
		catch(NullPointerException e){
			Log.d(getClass().getName(),"Error: " + e.getMessage());
		}
		catch(NumberFormatException e){
			Log.d(getClass().getName(),"Error: " + e.getMessage());
		}
	}
}
