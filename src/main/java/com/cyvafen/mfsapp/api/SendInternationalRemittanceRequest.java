/*
 * Request that sends an international remittance, answered by SendInternationalRemittanceResponse,
 * with the payload built from the params or body of ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SendInternationalRemittanceRequest extends ApiRequest {

	private static final String PATH = "remittance/sendinternationalremittance";

	public SendInternationalRemittanceRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return SendInternationalRemittanceResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
