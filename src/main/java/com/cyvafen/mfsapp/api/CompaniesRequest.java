/*
 * Describes the companies call with a fixed path and CompaniesResponse as the reply type, using
 * the inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CompaniesRequest extends ApiRequest {

    private static final String PATH = "tigo/companies";

    public CompaniesRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return CompaniesResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
