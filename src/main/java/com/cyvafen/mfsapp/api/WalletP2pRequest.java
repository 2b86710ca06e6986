/*
 * Request for a person-to-person wallet transfer, answered by WalletP2pResponse, using the
 * ApiRequest payload.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WalletP2pRequest extends ApiRequest {

	private static final String PATH = "wallet/p2p";

	public WalletP2pRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return WalletP2pResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
