/*
 * Request for the "voucher/resendOrCancelVoucher" path, using the default POST method, with
 * ResendOrCancelVoucherResponse as its response class.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ResendOrCancelVoucherRequest extends ApiRequest {

	private static final String PATH = "voucher/resendOrCancelVoucher";

	public ResendOrCancelVoucherRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return ResendOrCancelVoucherResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}

}
