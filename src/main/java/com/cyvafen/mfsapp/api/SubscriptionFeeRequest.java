/*
 * Request for the "wallet/fee/subscriptions" path, using the default POST method, whose reply is
 * read as SubscriptionFeeResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SubscriptionFeeRequest extends ApiRequest {

	private static final String PATH = "wallet/fee/subscriptions";

	public SubscriptionFeeRequest(ExecutorService executor)
	{
		super(executor);
	}

	@Override
	public Class<?> getResponseClass()
	{
		return SubscriptionFeeResponse.class;
	}

	@Override
	public String getPath()
	{
		return PATH;
	}

}
