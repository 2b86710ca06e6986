/*
 * Request for the log/activitylog path whose reply is parsed as ActivityLogResponse; the executor
 * goes straight to the ApiRequest constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ActivityLogRequest extends ApiRequest {
	
	private static final String PATH = "log/activitylog";
	
	public ActivityLogRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return ActivityLogResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
