/*
 * Request for the "subscriptions/get" path, sent as POST by default, whose reply is read as
 * SubscriptionsResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class GetSubscriptionsRequest extends ApiRequest {

	private static final String PATH = "subscriptions/get";

	public GetSubscriptionsRequest(ExecutorService executor)
	{
		super(executor);
	}

	@Override
	public Class<?> getResponseClass()
	{
		return SubscriptionsResponse.class;
	}

	@Override
	public String getPath()
	{
		return PATH;
	}

}
