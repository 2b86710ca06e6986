/*
 * Pairs the billpay/viewbills path with ViewBillsResponse and forwards the executor to the
 * ApiRequest constructor.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ViewBillsRequest extends ApiRequest {
	private static final String endpoint = "billpay/viewbills";

	public ViewBillsRequest(ExecutorService executorService) {
		super(executorService);
	}

	@Override
	public Class<?> getResponseClass() {
		return ViewBillsResponse.class;
	}

	@Override
	public String getPath() {
		return endpoint;
	}

}
