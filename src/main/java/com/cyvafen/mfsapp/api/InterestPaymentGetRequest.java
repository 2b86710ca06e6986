/*
 * Request for the interestpayment/get path with an InterestPaymentGetResponse reply; the
 * no-argument constructor passes a null executor to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class InterestPaymentGetRequest extends ApiRequest {
	private static final String PATH = "interestpayment/get";
	public InterestPaymentGetRequest() {
		super(null);
	}
	
	public InterestPaymentGetRequest(ExecutorService executor) {
		super(executor);
	}
	
	@Override
	public Class<?> getResponseClass() {
		return InterestPaymentGetResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
