/*
 * Describes the wallet top-up call with a fixed path and TopupResponse as the reply type, using
 * the inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class TopupRequest extends ApiRequest {

    private static final String PATH = "wallet/topup";

    public TopupRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return TopupResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
