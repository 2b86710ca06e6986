/*
 * Request for the merchant/createmerchantpayment path with the reply parsed as
 * CreateMerchantPaymentResponse; the executor goes unchanged to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CreateMerchantPaymentRequest extends ApiRequest {
	private static final String PATH = "merchant/createmerchantpayment";

	public CreateMerchantPaymentRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return CreateMerchantPaymentResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
