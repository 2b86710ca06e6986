/*
 * Request for the remittance customer pickup details endpoint, read back by
 * CustomerPickupDetailsResponse, with payload handling inherited from ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CustomerPickupDetailsRequest extends ApiRequest {

	private static final String PATH = "remittance/customerpickupdetails";

	public CustomerPickupDetailsRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return CustomerPickupDetailsResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
