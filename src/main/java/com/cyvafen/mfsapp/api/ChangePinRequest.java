/*
 * Pairs the users/changePIN path with ChangePinResponse and forwards the executor to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ChangePinRequest extends ApiRequest {
	private static final String endpoint = "users/changePIN";

	public ChangePinRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return ChangePinResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
