/*
 * Plain stand-in for com.google.android.gms.common.api.Api (Google Play services), an outside
 * library that can't run here. Names an API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
