/*
 * Describes the top-up fee call under the wallet fee path, parsed into FeeTopupResponse with the
 * inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class FeeTopupRequest extends ApiRequest {

    private static final String PATH = "wallet/fee/topup";

    public FeeTopupRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return FeeTopupResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
