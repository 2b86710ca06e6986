/*
 * Describes the entities call with a fixed path and EntitiesResponse as the reply type, using the
 * inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class EntitiesRequest extends ApiRequest {

    private static final String PATH = "tigo/entities";

    public EntitiesRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return EntitiesResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
