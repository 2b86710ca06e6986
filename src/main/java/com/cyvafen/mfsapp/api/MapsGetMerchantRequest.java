/*
 * Request for one merchant's map details, read back by MapsGetMerchantResponse, using the payload
 * rules of ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class MapsGetMerchantRequest extends ApiRequest {

	private static final String PATH = "maps/getmerchant";

	public MapsGetMerchantRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return MapsGetMerchantResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
