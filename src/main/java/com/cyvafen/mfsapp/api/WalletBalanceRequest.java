/*
 * Request type for the wallet balance endpoint. Replies are parsed as WalletBalancesResponse, and
 * the executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class WalletBalanceRequest extends ApiRequest {

    private static final String PATH = "wallet/balance";

    public WalletBalanceRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return WalletBalancesResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
