package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Request for one page of the pins inside a map area, parsed by MapPinsResponse.
 */
public class MapPinsRequest extends ApiRequest {

	private static final String PATH = "maps/getmarks";

	public MapPinsRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// Pins come back through MapPinsResponse, whose list is empty rather than null on failure.
		return MapPinsResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
