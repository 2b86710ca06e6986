/*
 * Request for the interestpayment/post path whose reply goes to NoOpResponse; the no-argument
 * constructor hands ApiRequest a null executor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class InterestPaymentPostRequest extends ApiRequest {
	private static final String PATH = "interestpayment/post";
	public InterestPaymentPostRequest() {
		super(null);
	}
	
	public InterestPaymentPostRequest(ExecutorService executor) {
		super(executor);
	}
	
	@Override
	public Class<?> getResponseClass() {
		return NoOpResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
	
	

}
