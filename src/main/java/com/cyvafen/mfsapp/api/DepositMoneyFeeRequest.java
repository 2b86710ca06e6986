/*
 * Request for the wallet/fee/depositMoney path whose reply is parsed as DepositMoneyFeeResponse;
 * the executor is passed straight to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class DepositMoneyFeeRequest extends ApiRequest {

	private static final String PATH = "wallet/fee/depositMoney";

	public DepositMoneyFeeRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return DepositMoneyFeeResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
