/*
 * Describes the withdraw-voucher deposit fee call. It is sent as POST, with
 * WithdrawVoucherFeeDepositResponse as the reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WithdrawVoucherFeeDepositRequest extends ApiRequest {

    private static final String PATH = "withdrawVoucher/feeDeposit";

    public WithdrawVoucherFeeDepositRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return WithdrawVoucherFeeDepositResponse.class;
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
