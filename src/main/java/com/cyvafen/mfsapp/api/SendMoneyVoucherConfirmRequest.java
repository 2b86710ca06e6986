/*
 * Request for the "sendmoneygeneratevoucher/confirm" path, sent as POST by default, parsed by
 * SendMoneyVoucherConfirmResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SendMoneyVoucherConfirmRequest extends ApiRequest{

	private static final String PATH = "sendmoneygeneratevoucher/confirm";

	public SendMoneyVoucherConfirmRequest(ExecutorService executor)
	{
		super(executor);
	}

	@Override
	public Class<?> getResponseClass()
	{
		return SendMoneyVoucherConfirmResponse.class;
	}

	@Override
	public String getPath()
	{
		return PATH;
	}

}
