/*
 * Response type whose parse leaves the JSON unread.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class NoOpResponse extends ApiResponse {
    @Override
    public void parse(JSONObject obj, boolean successful) {
        // Nothing to parse
    }
}
