/*
 * Request type for the any-to-any fee endpoint, whose replies are parsed as AnyToAnyFeeResponse;
 * AnyToAnyFeeAltRequest uses the same path.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AnyToAnyFeeRequest extends ApiRequest {

    private final static String PATH = "wallet/fee/anytoany";

    public AnyToAnyFeeRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return AnyToAnyFeeResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
