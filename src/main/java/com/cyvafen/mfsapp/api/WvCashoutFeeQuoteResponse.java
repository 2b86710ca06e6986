/*
 * Reads the quoted fee, under the lowercase key fee, from a successful reply. The fee stays 0 if
 * the reply failed or lacks it.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class WvCashoutFeeQuoteResponse extends ApiResponse {

    private float fee = 0.0f;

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

    public float getFee() {
        return fee;
    }
}
