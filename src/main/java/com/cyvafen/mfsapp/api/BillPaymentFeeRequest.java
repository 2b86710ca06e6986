/*
 * Pairs the wallet/fee/billpayment path with BillPaymentFeeResponse and forwards the executor to
 * ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BillPaymentFeeRequest extends ApiRequest {

	private static final String endpoint = "wallet/fee/billpayment";

	public BillPaymentFeeRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BillPaymentFeeResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}
}
