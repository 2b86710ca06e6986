/*
 * Request type for the anyone-to-anyone transfer amount endpoint. Replies are parsed as
 * AnyToAnyAmountResponse, and the executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AnyToAnyAmountRequest extends ApiRequest {

    private static final String PATH = "agents/anyonetoanyonetransfer/amount";

    public AnyToAnyAmountRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return AnyToAnyAmountResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
