/*
 * Request for the remittance/customerpickupconfirmation path with the reply parsed as
 * CustomerPickupConfirmationResponse; the executor goes unchanged to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CustomerPickupConfirmationRequest extends ApiRequest {
	private static final String PATH = "remittance/customerpickupconfirmation";
	
	public CustomerPickupConfirmationRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return CustomerPickupConfirmationResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
