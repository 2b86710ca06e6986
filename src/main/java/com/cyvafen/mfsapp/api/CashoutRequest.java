/*
 * Pairs the wallet/cashout path with CashoutResponse and forwards the executor to the ApiRequest
 * constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CashoutRequest extends ApiRequest {

	private static final String endpoint = "wallet/cashout";

	public CashoutRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return CashoutResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
