/*
 * Describes the wallet voucher cash-out fee quote call. It is sent as POST, with
 * WvCashoutFeeQuoteResponse as the reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WvCashoutFeeQuoteRequest extends ApiRequest {

    private static final String PATH = "wallet/fee/wvCashout";

    public WvCashoutFeeQuoteRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return WvCashoutFeeQuoteResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
