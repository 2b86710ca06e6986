/*
 * Pairs the wallet/banktransfer path with BankTransferResponse and hands the executor to the
 * ApiRequest constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BankTransferRequest extends ApiRequest {
	private static final String endpoint = "wallet/banktransfer";

	public BankTransferRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BankTransferResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
