/*
 * Describes the call that looks up a voucher transfer by number. It is sent as POST, with
 * VoucherTransferNumberResponse as the reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class VoucherTransferNumberRequest extends ApiRequest {

    private static final String PATH = "withdrawmoney/transferfromvouchernumber";

    public VoucherTransferNumberRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return VoucherTransferNumberResponse.class;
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
