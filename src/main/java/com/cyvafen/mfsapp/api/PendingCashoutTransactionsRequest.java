/*
 * Pairs the cashout/pendingtransactions path with PendingCashoutTransactionsResponse and forwards
 * the executor to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class PendingCashoutTransactionsRequest extends ApiRequest {
	private static final String endpoint = "cashout/pendingtransactions";

	public PendingCashoutTransactionsRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return PendingCashoutTransactionsResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
