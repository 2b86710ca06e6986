package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.maps.Pin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of map pins, read from the "Pins" array.
 */
public class MapPinsResponse extends ApiResponse {

	/**
	 * Never null: an error reply or a missing "Pins" key leaves it empty. Pins parsed before a
	 * malformed entry are kept.
	 */
	private final ArrayList<Pin> pins = new ArrayList<Pin>();

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		if (noErrors && json != null && json.has("Pins")) {
			try {
				// createGson accepts coordinates written with commas, such as "1,234.5".
				Gson gson = createGson();
				// A "Pins" value that is not an array throws here; it is caught and the list stays
				// empty.
				JSONArray array = json.getJSONArray("Pins");
				for (int i = 0; i < array.length(); i++) {
					pins.add(gson.fromJson(array.getJSONObject(i).toString(), Pin.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the response's own list, so a caller's changes show in this response.
	 */
	public ArrayList<Pin> getPins() {
		return pins;
	}
}
