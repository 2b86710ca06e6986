/*
 * Describes the transaction types call with a fixed path and TransactionTypesResponse as the reply
 * type, using the inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class TransactionTypesRequest extends ApiRequest {

    private static final String PATH = "tigo/transactiontypes";

    public TransactionTypesRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return TransactionTypesResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
