/*
 * Maps each element of the Commissions array onto a Commission with Gson and appends it to a list
 * that the caller can read or replace.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.Commission;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionStatementResponse extends ApiResponse {

	private ArrayList<Commission> commissions = new ArrayList<Commission>();

	@Override
	public void parse(JSONObject jObject, boolean success) {
		// The success flag is not checked. Any failure is swallowed, and the commissions added
		// before it are kept.
		try {
			JSONArray conmissionArray = jObject.getJSONArray("Commissions");
			if (conmissionArray != null) {
				Gson gson = new Gson();
				int size = conmissionArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject objectCommission = conmissionArray
							.getJSONObject(i);
					// Each element is turned back into JSON text so that Gson can bind it to
					// Commission by field name.
					Commission commission = gson.fromJson(
							objectCommission.toString(), Commission.class);
					getCommissions().add(commission);
				}
			}
		} catch (Exception e) {
		}
	}

	public ArrayList<Commission> getCommissions() {
		return commissions;
	}

	public void setCommissions(ArrayList<Commission> commissions) {
		this.commissions = commissions;
	}
}
