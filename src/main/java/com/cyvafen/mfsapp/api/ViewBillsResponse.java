/*
 * Builds Bill objects from the BillsList array of a successful reply. Each bill gets an amount, a
 * due date, a reference number and, when present, its DynamicParameters both as the raw JSON text
 * and as a key-to-float map from toFloatMap.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Bill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBillsResponse extends ApiResponse {
	/**
	 * Starts empty, so getBills returns an empty list when the call failed or BillsList is
	 * missing.
	 */
	private ArrayList<Bill> bills = new ArrayList<Bill>();

	public ArrayList<Bill> getBills() {
		return bills;
	}

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				JSONArray jsonArray = response.getJSONArray("BillsList");
				// Replaced only after BillsList is found, so a reply without it keeps the earlier
				// list.
				bills = new ArrayList<Bill>();
				if (jsonArray != null) {
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						Bill bill = new Bill();
						// AmountToPay is read as a double and narrowed to a float.
						bill.setAmountToPay((float) (jsonArray.getJSONObject(i)
								.getDouble("AmountToPay")));
						bill.setDueDate(jsonArray.getJSONObject(i).getString(
								"DueDate"));
						bill.setReferenceNumber(jsonArray.getJSONObject(i)
								.getString("ReferenceNumber"));

						// DynamicParameters is optional; a bill without it keeps whatever defaults
						// Bill has for those fields.
						if (jsonArray.getJSONObject(i).has("DynamicParameters")) {
							JSONObject params = jsonArray.getJSONObject(i)
									.getJSONObject("DynamicParameters");
							if (params != null) {
								bill.setDynParamsString(params.toString());
								bill.setDynamicParameters(toFloatMap(params));
							}
						}

						bills.add(bill);
					}
				}

			} catch (JSONException e) {
				// An entry missing a required key ends the loop, and the bills added before it
				// stay in the list.
				e.printStackTrace();
			}

		}

	}

	// Reads every key as a float; values that are not numbers become 0
	private HashMap<String, Float> toFloatMap(JSONObject response)
			throws JSONException {
		HashMap<String, Float> ret = new HashMap<String, Float>();
		Iterator<String> iter = response.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			float value = 0.0f;
			try {
				value = (float) response.getDouble(key);
			} catch (Exception e) {
			}
			// For example, {"a":5,"b":"x"} gives a=5.0 and b=0.0, because the failed read leaves
			// the 0.0 default in place.
			ret.put(key, value);
		}
		return ret;
	}

}
