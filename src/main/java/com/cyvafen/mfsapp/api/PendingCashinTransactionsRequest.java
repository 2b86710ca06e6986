/*
 * Pairs the cashin/pendingtransactions path with PendingCashinTransactionsResponse and forwards
 * the executor to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class PendingCashinTransactionsRequest extends ApiRequest {
	private static final String endpoint = "cashin/pendingtransactions";

	public PendingCashinTransactionsRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return PendingCashinTransactionsResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
