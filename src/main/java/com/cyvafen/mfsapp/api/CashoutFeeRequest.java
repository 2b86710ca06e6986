/*
 * Pairs the wallet/fee/cashout path with CashoutFeeResponse and forwards the executor to
 * ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CashoutFeeRequest extends ApiRequest {

	private static final String endpoint = "wallet/fee/cashout";

	public CashoutFeeRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return CashoutFeeResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
