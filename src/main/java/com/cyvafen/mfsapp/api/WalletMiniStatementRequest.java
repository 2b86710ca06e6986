/*
 * Request for the short wallet statement, answered by WalletMiniStatementResponse, with payload
 * rules inherited from ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WalletMiniStatementRequest extends ApiRequest {

	private static final String PATH = "wallet/statement/mini";

	public WalletMiniStatementRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return WalletMiniStatementResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
