/*
 * Describes the withdraw-voucher cash-out call, whose path starts with a slash, with
 * WithdrawVoucherCashoutResponse as the reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WithdrawVoucherCashoutRequest extends ApiRequest {

    private static final String PATH = "/withdrawvoucher/cashout";

    public WithdrawVoucherCashoutRequest(final ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {

        return WithdrawVoucherCashoutResponse.class;
    }

    @Override
    public String getPath() {

        return PATH;
    }

}
