/*
 * Reads the current selection and the list of interest payment options from a successful reply.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.InterestPaymentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestPaymentGetResponse extends ApiResponse {
	private String selection;
	/**
	 * Created once in the constructor and filled by parse, so it is never null.
	 */
	private final ArrayList<InterestPaymentInfo> options;
	
	public InterestPaymentGetResponse() {
		options = new ArrayList<InterestPaymentInfo>();
	}

	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			JSONArray array;
			InterestPaymentInfo payment;
			JSONObject option;
			
			try {
				// optString gives an empty selection when the key is absent, so a missing
				// Selection does not stop parsing.
				this.selection = jObject.optString("Selection");
				array = jObject.getJSONArray("Options");
				for (int i = 0; i < array.length(); i++) {
					option = array.getJSONObject(i);
					payment = new InterestPaymentInfo();
					// ID and TITLE are required; if one is missing, the loop ends silently and the
					// options added before are kept. A missing VALUE becomes an empty description.
					payment.setId(option.getString("ID"));
					payment.setTitle(option.getString("TITLE"));
					payment.setDescription(option.optString("VALUE"));
					options.add(payment);
				}
			} catch (JSONException e) {
			}			
		}
	}
	
	public ArrayList<InterestPaymentInfo> getOptions() {
		return options;
	}
	
	public String getSelection() {
		return selection;
	}
}
