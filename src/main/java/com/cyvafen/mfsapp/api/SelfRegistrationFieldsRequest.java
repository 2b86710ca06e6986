/*
 * Request for the "selfregistration/fields" path. It overrides the method to GET, so no payload is
 * attached, and its reply is parsed by SelfRegistrationFieldsResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SelfRegistrationFieldsRequest extends ApiRequest {

	private static final String PATH = "selfregistration/fields";

	public SelfRegistrationFieldsRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return SelfRegistrationFieldsResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
