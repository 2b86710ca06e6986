/*
 * Describes the withdraw-voucher cash-out call with a fixed relative path and
 * WithdrawVoucherCashoutPathResponse as the reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WithdrawVoucherCashoutPathRequest extends ApiRequest {

    private static final String PATH = "withdrawvoucher/cashout";

    public WithdrawVoucherCashoutPathRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return WithdrawVoucherCashoutPathResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
