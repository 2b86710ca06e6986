package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * The monthly statement request; the reply body is ignored by EmptyResponse2.
 */
public class EmptyRequest extends ApiRequest {

	private static final String PATH = "wallet/statement/monthly";

	public EmptyRequest() {
		super(null);
	}

	public EmptyRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return EmptyResponse2.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
