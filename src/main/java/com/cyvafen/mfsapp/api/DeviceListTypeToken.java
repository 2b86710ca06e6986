/*
 * Captures List<Device> as a generic type that Gson can read at runtime, and holds the response
 * that created it.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.reflect.TypeToken;
import com.cyvafen.mfsapp.model.Device;

import java.util.List;

class DeviceListTypeToken extends TypeToken<List<Device>> {
	final DeviceListResponse response;

	DeviceListTypeToken(DeviceListResponse r) {
		response = r;
	}
}
