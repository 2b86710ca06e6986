/*
 * Request for the forgottenPin/getSecurityQuestions path whose reply is parsed as
 * SecurityQuestionsResponse; the executor goes to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SecurityQuestionsRequest extends ApiRequest {

	private static final String PATH = "forgottenPin/getSecurityQuestions";
	
	public SecurityQuestionsRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return SecurityQuestionsResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
