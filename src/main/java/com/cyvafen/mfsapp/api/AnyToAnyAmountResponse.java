/*
 * Reads the "Amount" number from a valid reply, after logging the body under this class's tag.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyToAnyAmountResponse extends ApiResponse {

    Float amount =0.0f;
    @Override
    public void parse(JSONObject json, boolean isValid) {
        Logger.setTag(AnyToAnyAmountResponse.class.getSimpleName());
        if(isValid){

            try {

                Logger.debug(json.toString());
                // The JSON double is narrowed to float, and an invalid reply or a missing key
                // keeps 0.0.
                amount = (float)json.getDouble("Amount");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public Float getAmount() {
        return amount;
    }
}
