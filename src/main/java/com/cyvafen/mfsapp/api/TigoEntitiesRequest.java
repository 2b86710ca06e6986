/*
 * Request for the entity details lookup, read back by TigoEntitiesResponse, with the payload
 * inherited from ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class TigoEntitiesRequest extends ApiRequest {

	private static final String PATH = "tigo/entities";

	public TigoEntitiesRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return TigoEntitiesResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
