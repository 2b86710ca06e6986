/*
 * Describes the agent cash-out confirmation call with a fixed relative path, and names
 * AgentCashoutConfirmationResponse as the reply type. The HTTP method is inherited.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AgentCashoutConfirmationRequest extends ApiRequest {

    private static final String PATH = "withdrawmoney/cashoutfromagentconfirmation";

    public AgentCashoutConfirmationRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return AgentCashoutConfirmationResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
