/*
 * Request for the money transfer fee quote, answered by MoneyTransferFeeResponse; the payload
 * comes from ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class MoneyTransferFeeRequest extends ApiRequest {

	private static final String PATH = "wallet/fee/moneytransfer";

	public MoneyTransferFeeRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return MoneyTransferFeeResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
