/*
 * Pairs the wallet/fee/banktransfer path with BankTransferFeeResponse and forwards the executor to
 * ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BankTransferFeeRequest extends ApiRequest {

	private static final String endpoint = "wallet/fee/banktransfer";

	public BankTransferFeeRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BankTransferFeeResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
