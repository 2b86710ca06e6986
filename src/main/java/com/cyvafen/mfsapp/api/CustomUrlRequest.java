/*
 * Request with an empty path and an ApiStatusResponse reply; a caller may replace its base URL
 * with setUrl.
 */
package com.cyvafen.mfsapp.api;

import java.util.concurrent.ExecutorService;

public class CustomUrlRequest extends ApiRequest {

	private String url;
	private String path;
	
	public CustomUrlRequest(ExecutorService executor) {
		super(executor);
		path = "";
	}

	@Override
	public Class<?> getResponseClass() {
		return ApiStatusResponse.class;
	}

	@Override
	public String getPath() {
		return path;
	}
	
	@Override
	public String getBaseUrl() {
		// A null url, which is the initial state, falls back to the superclass base URL.
		return url == null ? super.getBaseUrl() : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
