/*
 * Reads the "fee" number of a valid reply as a float, after logging the body.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyToAnyFeeResponse extends ApiResponse {

    Float fee =0.0f;
    @Override
    public void parse(JSONObject json, boolean isValid) {

        if(isValid){

            try {

                Logger.debug(json.toString());
                // An invalid reply, or a missing or non-numeric fee, leaves the value at 0.0.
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
