/*
 * Request for the remittance/merchantpaymentconfirmation path that parses its reply as
 * MerchantPaymentsResponse, the same type that MerchantPaymentsRequest uses.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class MerchantPaymentConfirmationRequest extends ApiRequest {
	private static final String PATH = "remittance/merchantpaymentconfirmation";

	public MerchantPaymentConfirmationRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return MerchantPaymentsResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
