/*
 * Pairs the wallet/billpayment path with BillPaymentResponse and hands the executor to the
 * ApiRequest constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BillPaymentRequest extends ApiRequest {

	private static final String endpoint = "wallet/billpayment";

	public BillPaymentRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BillPaymentResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
