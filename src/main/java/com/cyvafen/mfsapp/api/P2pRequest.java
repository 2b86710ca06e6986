package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Sends money to another number through "wallet/p2p"; the reply is parsed by WalletP2pResponse.
 */
public class P2pRequest extends ApiRequest {

	private static final String PATH = "wallet/p2p";

	public P2pRequest(ExecutorService executor) {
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
