/*
 * Request for the register/hetoken path with a RegisterTokenResponse reply, sent over the secure
 * scheme.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class RegisterTokenRequest extends ApiRequest {
	private static final String PATH = "register/hetoken";
	
	public RegisterTokenRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return RegisterTokenResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

	@Override
	public String getBaseUrl() {
		String baseUrl = super.getBaseUrl();
		
		if (baseUrl.contains("http")) {
			baseUrl = baseUrl.replace("http://", "https://");
		}
		
		return baseUrl;
	}
}
