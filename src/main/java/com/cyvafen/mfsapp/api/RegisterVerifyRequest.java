package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Confirms a device registration with the PIN and the SMS code; only the status of the reply is
 * used.
 */
public class RegisterVerifyRequest extends ApiRequest {

	private static final String PATH = "devices/verify";

	public RegisterVerifyRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return EmptyResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
