/*
 * Pairs the wallet/deposit path with DepositResponse and overrides the HTTP method to POST; the
 * executor goes to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DepositRequest extends ApiRequest {

	public DepositRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return DepositResponse.class;
	}

	private static final String endpoint = "wallet/deposit";

	@Override
	public String getPath() {
		return endpoint;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

}
