/*
 * Request for a remittance partner enquiry, answered by RemittanceEnquireResponse, with payload
 * handling inherited from ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class RemittanceEnquireRequest extends ApiRequest {

	private static final String PATH = "remittancepartners/enquire";

	public RemittanceEnquireRequest(ExecutorService executor) {
		super(executor);

	}

	@Override
	public Class<?> getResponseClass() {
		return RemittanceEnquireResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
