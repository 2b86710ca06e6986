/*
 * Describes the company categories call with a fixed path and CategoriesResponse as the reply
 * type, using the inherited HTTP method.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CategoriesRequest extends ApiRequest {

    private static final String PATH = "tigo/categories";

    public CategoriesRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return CategoriesResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
