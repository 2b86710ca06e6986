/*
 * Request type for user authentication. Replies are parsed as AuthenticateResponse, and the
 * executor is handed to ApiRequest.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class AuthenticateRequest extends ApiRequest {

    private final static String PATH = "users/authenticate";

    public AuthenticateRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return AuthenticateResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

}
