/*
 * Request for the wallet/DepositMoney path whose reply is parsed as DepositMoneyResponse; the
 * executor goes straight to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DepositMoneyRequest extends ApiRequest {

	private static final String PATH = "wallet/DepositMoney";

	public DepositMoneyRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return DepositMoneyResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
