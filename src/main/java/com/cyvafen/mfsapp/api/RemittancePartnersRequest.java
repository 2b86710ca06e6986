/*
 * Request for the list of remittance partners, read back by RemittancePartnersResponse through the
 * shared ApiRequest payload rules.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class RemittancePartnersRequest extends ApiRequest {

	private static final String PATH = "tigo/remittancepartners";

	public RemittancePartnersRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return RemittancePartnersResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
