/*
 * The language-change reply has nothing read, so parse ignores its input.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class LanguageChangeResponse extends ApiResponse {
	@Override
	public void parse(JSONObject response, boolean success) {
	}
}
