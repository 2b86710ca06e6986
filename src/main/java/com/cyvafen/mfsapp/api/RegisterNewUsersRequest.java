package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

/**
 * An agent registers a new customer with the customer's identity data; the reply carries the
 * transaction ID.
 */
public class RegisterNewUsersRequest extends ApiRequest {

	private static final String PATH = "agents/registernewusers";

	public RegisterNewUsersRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		// The outcome is read from the reply's status and the transaction ID that
		// TransactionIdResponse carries.
		return TransactionIdResponse.class;
	}

	@Override
	public String getPath() {
		return PATH;
	}
}
