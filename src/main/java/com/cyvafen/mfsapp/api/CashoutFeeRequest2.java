/*
 * Describes the cash-out fee call under the wallet fee path. It is sent as POST and parsed into
 * CashoutFeeResponse2.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CashoutFeeRequest2 extends ApiRequest {

    private static final String PATH = "wallet/fee/cashout";

    public CashoutFeeRequest2(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return CashoutFeeResponse2.class;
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
