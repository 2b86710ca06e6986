/*
 * Binds the Devices array of a successful reply to a list of Device through Gson.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.Device;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceListResponse extends ApiResponse {

	/**
	 * The list is null until a successful parse. A reply that Gson cannot read yields an empty
	 * list instead.
	 */
	private List<Device> devices;
	
	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			Gson gson = new Gson();
			// The token subclass supplies the full List<Device> type, so Gson builds Device
			// elements rather than generic maps.
			Type summaryListType = new DeviceListTypeToken(this).getType();
			try {
				devices = gson.fromJson(jObject.getJSONArray("Devices").toString(), summaryListType);
			} catch (Exception e) {
				devices = new ArrayList<Device>();
				e.printStackTrace();
			}
		}
	}
	
	public List<Device> getDevices() {
		return devices;
	}
}
