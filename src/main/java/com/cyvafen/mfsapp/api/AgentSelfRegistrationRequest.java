package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Submits the self-registration form for a new user on behalf of a logged-in agent; parsed like
 * the self-registration register reply.
 */
public class AgentSelfRegistrationRequest extends ApiRequest {

	private static final String PATH = "selfregistration/agentregister";

	public AgentSelfRegistrationRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// The agent variant shares the self-registration reply type, so both replies are handled
		// the same way.
		return SelfRegistrationRegisterResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
