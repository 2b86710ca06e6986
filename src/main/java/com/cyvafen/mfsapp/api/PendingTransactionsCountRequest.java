package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Asks for the pending transactions on the same path as PendingTransactionsRequest, but only their
 * number is kept, by PendingTransactionsCountResponse.
 */
public class PendingTransactionsCountRequest extends ApiRequest {

	/**
	 * Must stay equal to PendingTransactionsRequest's path, or the count and the list would come
	 * from different calls.
	 */
	private static final String PATH = "cashout/pendingtransactions";

	public PendingTransactionsCountRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return PendingTransactionsCountResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
