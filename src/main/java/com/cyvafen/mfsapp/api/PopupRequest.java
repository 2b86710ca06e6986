/*
 * Request for one named popup, read back by PopUpResponse.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class PopupRequest extends ApiRequest{

    private static final String BASE_PATH = "/tigo/popups/";
    private String popupName = "";

    public PopupRequest(ExecutorService executor) {
        super(executor);
    }

    @Override
    public Class<?> getResponseClass() {
        return PopUpResponse.class;
    }

    @Override
    public String getPath() {
        // Appends the name to the base, so setPopupName("promo") gives /tigo/popups/promo; with no
        // name set the path ends at the slash.
        return BASE_PATH + popupName;
    }

    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }
}
