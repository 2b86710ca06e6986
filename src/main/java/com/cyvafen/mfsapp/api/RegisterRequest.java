package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Registers this device for the number given and has the server send the SMS code; only the status
 * of the reply is used.
 */
public class RegisterRequest extends ApiRequest {

	private static final String PATH = "devices/register";

	public RegisterRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// The SMS code is not in this reply. It reaches the user by SMS and is sent back with
		// RegisterVerifyRequest.
		return EmptyResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
