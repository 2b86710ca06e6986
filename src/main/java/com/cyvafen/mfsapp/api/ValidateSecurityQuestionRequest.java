/*
 * Describes the call that validates a security-question answer, with a fixed path and
 * ValidateSecurityQuestionResponse as the reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class ValidateSecurityQuestionRequest extends ApiRequest {

    private static final String PATH = "forgottenPin/validateSecurityQuestion";

    public ValidateSecurityQuestionRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return ValidateSecurityQuestionResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
