/*
 * Reads the "fee" number of a valid reply as a float. An invalid reply, or a missing or
 * non-numeric fee, leaves 0.0.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyToAnyFeeAltResponse extends ApiResponse {

    Float fee =0.0f;

    @Override
    public void parse(JSONObject json, boolean isValid) {

        if(isValid){

            try {
                fee = (float)json.getDouble("fee");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Float getFee() {
        return fee;
    }
}
