/*
 * Request for the configuration parameters, sent with GET through the getHttpMethod override and
 * read back by ConfigurationResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ParametersRequest extends ApiRequest {

	private static final String PATH = "parameters";

	public ParametersRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return ConfigurationResponse.class;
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
