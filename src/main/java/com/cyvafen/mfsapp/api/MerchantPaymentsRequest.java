/*
 * Request for the remittance/merchantpayments path whose reply is parsed as
 * MerchantPaymentsResponse; the executor goes unchanged to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class MerchantPaymentsRequest extends ApiRequest {
	
	private static final String PATH = "remittance/merchantpayments";
	
	public MerchantPaymentsRequest(ExecutorService executor) {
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
