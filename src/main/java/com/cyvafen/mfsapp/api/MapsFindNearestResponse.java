/*
 * Turns agentsMerchantsList into Pin objects with the comma-tolerant Gson from the base class. It
 * writes the full list back to JSON and commits it to shared preferences under MAP_PINS. An error
 * reply removes that cached entry instead. clusters is reset to an empty list on each call and not
 * filled here.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.maps.Cluster;
import com.cyvafen.mfsapp.model.maps.Pin;
import com.cyvafen.mfsapp.core.AppPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsFindNearestResponse extends ApiResponse {

	private ArrayList<Cluster> clusters;

	private ArrayList<Pin> pins;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		clusters = new ArrayList<Cluster>();
		if (noErrors) {
			try {
				Gson gson = createGson();
				JSONArray agentsMerchantsList = json
						.getJSONArray("agentsMerchantsList");
				// If the array is missing, pins keeps its old value and nothing is cached; a bad
				// element leaves pins partly filled and the cache unchanged.
				pins = new ArrayList<Pin>();
				for (int i = 0; i < agentsMerchantsList.length(); i++) {
					JSONObject object = agentsMerchantsList.getJSONObject(i);
					Pin pin = gson.fromJson(object.toString(), Pin.class);
					pins.add(pin);
				}

				Gson g = new Gson();
				// The TypeToken subclass keeps the ArrayList<Pin> generic type, so Gson serialises
				// each element as a Pin.
				Type pinsListType = new PinListTypeToken(this).getType();
				String jsonString = g.toJson(pins, pinsListType);
				AppPrefs.getPreferences().edit()
						.putString("MAP_PINS", jsonString).commit();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			if (AppPrefs.getPreferences().contains("MAP_PINS"))
				AppPrefs.getPreferences().edit()
						.remove("MAP_PINS").commit();
		}
	}

	public ArrayList<Cluster> getClusters() {
		return clusters;
	}

	public ArrayList<Pin> getPins() {
		return pins;
	}

}
