/*
 * Response type whose parse ignores the reply and stores nothing.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class EmptyResponse extends ApiResponse {

	@Override
	public void parse(JSONObject jObject, boolean success) {

	}

}
