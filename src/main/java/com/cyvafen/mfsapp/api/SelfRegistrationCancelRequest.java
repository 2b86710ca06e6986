/*
 * Request for the "selfregistration/canceled" path, sent as POST by default, whose reply is read
 * by SelfRegistrationCancelResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class SelfRegistrationCancelRequest extends ApiRequest {

    private static final String PATH = "selfregistration/canceled";

    public SelfRegistrationCancelRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return SelfRegistrationCancelResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

    /**
     * The body is empty, so a call only makes sure this class is loaded.
     */
    public static void init() {}

}
