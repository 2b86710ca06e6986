/*
 * Request type for an any-to-any wallet transfer. Replies are parsed as AnyToAnyTransferResponse,
 * and the executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AnyToAnyTransferRequest extends ApiRequest {

    private static final String PATH = "wallet/anytoany";

    public AnyToAnyTransferRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return AnyToAnyTransferResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
