/*
 * Describes the banners call, whose path is a fixed base plus an optional banner id that is set
 * beforehand.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class BannerRequest extends ApiRequest {

    private static final String PATH = "/tigo/banners/";
    /**
     * Until setBannerId is called, getPath returns just the base path.
     */
    private String bannerId = "";

    public BannerRequest(final ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public Class<?> getResponseClass() {

        return BannersResponse.class;
    }

    @Override
    public String getPath() {

        return PATH + bannerId;
    }

    /**
     * Call this before the path is read in order to target one banner. A null id would append the
     * text null.
     */
    public void setBannerId(final String bannerId) {

        this.bannerId = bannerId;
    }

}
