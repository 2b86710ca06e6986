/*
 * Request for the cashout/pendingtransactions path whose reply is parsed as
 * PendingTransactionsResponse; the executor is handed unchanged to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class PendingTransactionsRequest extends ApiRequest {

	private static final String PATH = "cashout/pendingtransactions";
			
	public PendingTransactionsRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return PendingTransactionsResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
	
	
}
