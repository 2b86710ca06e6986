/*
 * Reports whether a successful reply carries the status OK.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class ValidateSecurityQuestionResponse extends ApiResponse {

    private boolean valid = false;

    public boolean isValid() {
        return valid;
    }

    @Override
    public void parse(JSONObject response, boolean success) {

        if (success) {
            try {
                String status = response.getString("Status");
                // The comparison ignores case, so ok or Ok also counts. Any other value, or a
                // missing Status, leaves valid false.
                valid = status.equalsIgnoreCase("OK");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
