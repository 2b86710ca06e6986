/*
 * Request for the agents/activatenewusers/summary path whose reply is parsed as
 * ActivationResponse; the executor is handed unchanged to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AgentActivationSummaryRequest extends ApiRequest {

	private static final String PATH = "agents/activatenewusers/summary";
	
	public AgentActivationSummaryRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return ActivationResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
