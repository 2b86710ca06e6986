/*
 * Describes the call that fetches the user's role. It is sent as POST, with GetRoleResponse as the
 * reply type.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class GetRoleRequest extends ApiRequest {

    private static final String PATH = "users/getrol";

    public GetRoleRequest(ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {
        return GetRoleResponse.class;
    }

    @Override
    public String getPath() {
        return PATH;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
