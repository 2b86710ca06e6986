/*
 * Describes the voucher transfer confirmation call with a fixed path and
 * VoucherTransferConfirmationResponse as the reply type, using the inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class VoucherTransferConfirmationRequest extends ApiRequest {

    private static final String PATH = "withdrawmoney/transferfromvoucherconfirmation";

    public VoucherTransferConfirmationRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return VoucherTransferConfirmationResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
