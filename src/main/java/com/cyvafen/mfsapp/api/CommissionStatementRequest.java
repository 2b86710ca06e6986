/*
 * Request for the log/commissionstatement path whose reply is parsed into
 * CommissionStatementResponse; the executor passes straight to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CommissionStatementRequest extends ApiRequest {

	private static final String PATH = "log/commissionstatement";
			
	public CommissionStatementRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return CommissionStatementResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
