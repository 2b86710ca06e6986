/*
 * Request for the devices/list path whose reply is parsed as DeviceListResponse; the executor goes
 * straight to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DeviceListRequest extends ApiRequest {

	private static final String PATH = "devices/list";
	
	public DeviceListRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return DeviceListResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
	
	
}
