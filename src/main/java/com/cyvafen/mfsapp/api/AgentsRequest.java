/*
 * Request type for the agents endpoint at the path below. Replies are parsed as AgentsResponse,
 * and the executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AgentsRequest extends ApiRequest{

    private final static String PATH = "tigo/agents";

    public AgentsRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return AgentsResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
