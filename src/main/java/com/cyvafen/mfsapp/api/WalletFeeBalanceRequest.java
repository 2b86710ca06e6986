/*
 * Request type for the wallet fee balance endpoint. Replies are parsed as FeeResponse, and the
 * executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WalletFeeBalanceRequest extends ApiRequest {

    private static final String PATH = "/wallet/fee/balance";

    public WalletFeeBalanceRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return FeeResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
