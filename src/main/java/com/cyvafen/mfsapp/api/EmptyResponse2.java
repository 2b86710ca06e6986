/*
 * Reply that reads nothing from the body; parse is empty.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class EmptyResponse2 extends ApiResponse {

	@Override
	public void parse(JSONObject json, boolean noErrors) {
	}

}
