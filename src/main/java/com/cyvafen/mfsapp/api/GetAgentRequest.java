/*
 * Request type for fetching one agent's details. Replies are parsed as GetAgentResponse, and the
 * executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class GetAgentRequest extends ApiRequest {
    private static final String PATH = "maps/getagent";

    public GetAgentRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return GetAgentResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
