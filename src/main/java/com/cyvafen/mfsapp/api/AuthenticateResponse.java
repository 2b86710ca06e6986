/*
 * Reads the session token and the role from a valid authentication reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateResponse extends ApiResponse {

    private String sessionToken = "";
    private String role = "";

    public String getSessionToken() {
        return sessionToken;
    }

    public String getRole(){return role;}

    @Override
    public void parse(JSONObject json, boolean isValid) {

        if(isValid){

            try {
                // SessionToken is required, and if it is missing the exception also skips the
                // role, so both stay empty; the role is optional.
                sessionToken = json.getString("SessionToken");
                // do not throw exception but return empty string
                role = json.optString("role", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
