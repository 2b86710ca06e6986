/*
 * Request for the "subscriptions/create" path, sent with the base class's POST method, naming
 * CreateSubscriptionResponse as its response class.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CreateSubscriptionRequest extends ApiRequest {

	private static final String PATH = "subscriptions/create";

	public CreateSubscriptionRequest(ExecutorService executor)
	{
		super(executor);
	}

	@Override
	public Class<?> getResponseClass()
	{
		return CreateSubscriptionResponse.class;
	}

	@Override
	public String getPath()
	{
		return PATH;
	}

}
