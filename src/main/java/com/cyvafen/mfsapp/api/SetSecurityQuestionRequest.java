/*
 * Pairs the forgottenPin/setSecurityQuestion path with SetSecurityQuestionResponse and forwards
 * the executor to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SetSecurityQuestionRequest extends ApiRequest {
	private static final String endpoint = "forgottenPin/setSecurityQuestion";

	public SetSecurityQuestionRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return SetSecurityQuestionResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
