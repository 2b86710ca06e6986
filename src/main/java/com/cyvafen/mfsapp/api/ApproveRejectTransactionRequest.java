/*
 * Pairs the cashout/approverejecttransaction path with ApproveRejectTransactionResponse and hands
 * the executor to ApiRequest without using it here.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ApproveRejectTransactionRequest extends ApiRequest {
	private static final String endpoint = "cashout/approverejecttransaction";

	public ApproveRejectTransactionRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return ApproveRejectTransactionResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
