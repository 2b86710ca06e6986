/*
 * Request type that shares its path with AnyToAnyFeeRequest; only its response class,
 * AnyToAnyFeeAltResponse, differs.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AnyToAnyFeeAltRequest extends ApiRequest {

    private final static String PATH = "wallet/fee/anytoany";

    public AnyToAnyFeeAltRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return AnyToAnyFeeAltResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
