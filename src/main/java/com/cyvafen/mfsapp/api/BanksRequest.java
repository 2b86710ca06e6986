/*
 * Pairs the tigo/banks path with BanksResponse and passes the executor through to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BanksRequest extends ApiRequest {
	private static final String endpoint = "tigo/banks";

	public BanksRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BanksResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
