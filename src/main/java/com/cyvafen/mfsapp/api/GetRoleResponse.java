/*
 * Keeps the category string from a successful role reply.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoleResponse extends ApiResponse {

    private String category;

    public String getCategory() {
        return category;
    }

    @Override
    public void parse(JSONObject response, boolean success) {

        // This also checks for a null response. In every failure case category stays null, and a
        // JSONException is both printed and logged.
        if (success && response != null) {
            try {
                category = response.getString("category");

            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        }
    }
}
