/*
 * Reads the top-up fee from a successful reply. Note that the key here is lowercase fee.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeTopupResponse extends ApiResponse {

    /**
     * The fee starts at 0.0, so a failed or unsuccessful parse reports a zero fee rather than
     * null.
     */
    private Float fee = 0.0f;

    @Override
    public void parse(JSONObject response, boolean success) {

        if (success) {
            try {
                fee = (float) response.getDouble("fee");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Float getFee() {
        return fee;
    }
}
