/*
 * Pairs the wallet/banks2wallet path with BankDetailsToWalletResponse. This is the same path
 * BanksToWalletRequest uses, but with a different response type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BankDetailsToWalletRequest extends ApiRequest {
	private static final String endpoint = "wallet/banks2wallet";

	/**
	 * Passes a null executor to the base class.
	 */
	public BankDetailsToWalletRequest() {
		super(null);
	}

	public BankDetailsToWalletRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return BankDetailsToWalletResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
