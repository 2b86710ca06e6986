/*
 * Pairs the /language/change path with LanguageChangeResponse and forwards the executor to the
 * ApiRequest constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class LanguageChangeRequest extends ApiRequest {
	private static final String endpoint = "/language/change";

	public LanguageChangeRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return LanguageChangeResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
