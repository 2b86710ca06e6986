package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.PendingVouchers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "Vouchers" array into PendingVouchers entries.
 */
public class PendingVouchersResponse extends ApiResponse {

	/**
	 * Null on error replies or when "Vouchers" is missing; an empty array gives an empty list.
	 */
	private ArrayList<PendingVouchers> vouchers;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		if (noErrors) {
			try {
				// A missing or non-array "Vouchers" throws here, before any list exists, so
				// vouchers stays null.
				JSONArray array = json.getJSONArray("Vouchers");
				// createGson accepts amounts with thousands separators, such as "1,234.50".
				Gson gson = createGson();
				ArrayList<PendingVouchers> list = new ArrayList<PendingVouchers>();
				for (int i = 0; i < array.length(); i++) {
					list.add(gson.fromJson(array.getJSONObject(i).toString(), PendingVouchers.class));
				}
				// Assigned only after every entry parsed. A bad entry throws first, and vouchers
				// stays null rather than partly filled.
				vouchers = list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<PendingVouchers> getVouchers() {
		return vouchers;
	}
}
