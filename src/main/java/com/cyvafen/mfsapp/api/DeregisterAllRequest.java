/*
 * Request for the devices/deregisterall path whose reply is parsed as DeregisterAllResponse; the
 * executor goes straight to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DeregisterAllRequest extends ApiRequest {

	private static final String PATH = "devices/deregisterall";
			
	public DeregisterAllRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return DeregisterAllResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
