/*
 * Base request that carries either a parameter map or a prebuilt JSON body and turns one of them
 * into the payload string. Subclasses override the response class and path, which are null here.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class ApiRequest extends BaseRequest {

	private RequestParams params;
	private JSONObject bodyJson;

	public ApiRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

	@Override
	public String getPath() {
		return null;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setBodyJson(JSONObject bodyJson) {
		this.bodyJson = bodyJson;
	}

	@Override
	public String getPayload() {

		// Non-empty params win over bodyJson: an empty map falls through to the body, and with
		// neither set the payload is null.
		if (params != null && !params.isEmpty()) {
			JSONObject json = new JSONObject(params);
			return json.toString();

		} else if (bodyJson != null) {
			return bodyJson.toString();
		} else {
			return null;
		}

	}

	public RequestParams getParams() {
		return params;
	}

	public JSONObject getBodyJson() {
		return bodyJson;
	}

}
