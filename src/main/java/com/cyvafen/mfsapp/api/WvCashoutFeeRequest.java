/*
 * Describes the wallet voucher cash-out fee call. It is sent as POST and parsed into
 * WvCashoutFeeResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WvCashoutFeeRequest extends ApiRequest {

    private static final String PATH = "wallet/fee/wvCashout";

    public WvCashoutFeeRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return WvCashoutFeeResponse.class;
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
