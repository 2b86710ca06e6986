/*
 * Pairs the wallet/banks2wallet path with BanksToWalletResponse. It offers a constructor that
 * passes a null executor and one that forwards a given executor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BanksToWalletRequest extends ApiRequest {
	private static final String endpoint = "wallet/banks2wallet";

	public BanksToWalletRequest() {
		super(null);
	}

	public BanksToWalletRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BanksToWalletResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
