/*
 * Request for the nearest-locations map search, answered by MapsFindNearestResponse, with the
 * payload taken from the params or body.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class MapsFindNearestRequest extends ApiRequest {

	private static final String PATH = "maps/findnearest";

	public MapsFindNearestRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return MapsFindNearestResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
