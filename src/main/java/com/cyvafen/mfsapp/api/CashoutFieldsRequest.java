/*
 * Pairs the withdrawvoucher/cashoutfields path with CashoutFieldsResponse and forwards the
 * executor to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CashoutFieldsRequest extends ApiRequest {

	public CashoutFieldsRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return CashoutFieldsResponse.class;
	}

	private static final String endpoint = "withdrawvoucher/cashoutfields";

	@Override
	public String getPath() {
		return endpoint;
	}

	/**
	 * Overrides the base method so this call is sent as GET.
	 */
	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
