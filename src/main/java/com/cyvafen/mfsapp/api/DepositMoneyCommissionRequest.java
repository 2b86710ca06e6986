/*
 * Request for the agents/depositMoneyCommission path with the reply parsed as
 * DepositMoneyCommissionResponse; the executor goes unchanged to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DepositMoneyCommissionRequest extends ApiRequest {

	private static final String PATH = "agents/depositMoneyCommission";

	public DepositMoneyCommissionRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return DepositMoneyCommissionResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
