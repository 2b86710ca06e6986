package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * The monthly statement's fee; the no-argument constructor passes a null executor.
 */
public class FeeRequest extends ApiRequest {

	private static final String PATH = "wallet/fee/statement";

	public FeeRequest() {
		super(null);
	}

	public FeeRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return FeeResponse2.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
