package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Confirms a device registration with the PIN and the SMS code. The reply opens a session, read
 * like a log-in's (its SessionToken), which the security question step then uses.
 */
public class RegisterVerifyRequest extends ApiRequest {

	private static final String PATH = "devices/verify";

	public RegisterVerifyRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// Read as a log-in reply, so the SessionToken is taken from the same key a log-in uses.
		return AuthenticateResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
