/*
 * Request for the "wallet/fee/genvaucher" path. Its getHttpMethod override returns "POST", the
 * same as the base class, and its response class is GenerateVoucherFeeResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class GenerateVoucherFeeRequest extends ApiRequest{
	

	private static final String PATH = "wallet/fee/genvaucher";

	public GenerateVoucherFeeRequest(ExecutorService executor)
	{
		super(executor);
	}

	@Override
	public Class<?> getResponseClass()
	{
		return GenerateVoucherFeeResponse.class;
	}

	@Override
	public String getPath()
	{
		return PATH;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

}
