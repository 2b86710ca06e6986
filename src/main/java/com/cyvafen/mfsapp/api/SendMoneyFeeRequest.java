package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * Request for "wallet/fee/p2p", the fee of a person-to-person transfer, parsed by
 * SendMoneyFeeResponse.
 */
public class SendMoneyFeeRequest extends ApiRequest {

	private static final String PATH = "wallet/fee/p2p";

	public SendMoneyFeeRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// Must stay SendMoneyFeeResponse and not FeeTopupResponse, since the send-money screens
		// tell the fee reply apart by its type.
		return SendMoneyFeeResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
