/*
 * Request for the devices/deregister path whose reply is parsed as DeregisterResponse; the
 * executor goes straight to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DeregisterRequest extends ApiRequest {

	private static final String PATH = "devices/deregister";
			
	public DeregisterRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return DeregisterResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
	
	
}
