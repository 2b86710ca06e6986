package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Request for one page of the pending vouchers, parsed by PendingVouchersResponse.
 */
public class PendingVouchersRequest extends ApiRequest {

	private static final String PATH = "voucher/pendingVouchers";

	public PendingVouchersRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// PendingVouchersResponse leaves its list null, not empty, when the reply fails.
		return PendingVouchersResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
