/*
 * Request for the "selfregistration/register" path, using the default POST method, whose reply is
 * read as SelfRegistrationRegisterResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SelfRegistrationRegisterRequest extends ApiRequest {

    private static final String PATH = "selfregistration/register";

    public SelfRegistrationRegisterRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return SelfRegistrationRegisterResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
