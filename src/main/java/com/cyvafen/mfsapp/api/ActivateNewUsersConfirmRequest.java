/*
 * Supplies the relative path agents/activatenewusers/confirm and the
 * ActivateNewUsersConfirmResponse type to ApiRequest, and passes the executor straight to the base
 * constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ActivateNewUsersConfirmRequest extends ApiRequest {
	private static final String endpoint = "agents/activatenewusers/confirm";

	public ActivateNewUsersConfirmRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return ActivateNewUsersConfirmResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
