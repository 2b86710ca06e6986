/*
 * Targets the same path as CustomerPickupConfirmationRequest but parses the reply as
 * CustomerPickupConfirmationV2Response; the executor goes to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CustomerPickupConfirmationV2Request extends ApiRequest {
	private static final String PATH = "remittance/customerpickupconfirmation";
	
	public CustomerPickupConfirmationV2Request(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return CustomerPickupConfirmationV2Response.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
