/*
 * Base for reply objects. setUrlAndResponse logs headers and body, parses the body as a JSON
 * object and records any ErrorCode as the status code. It then hands the object to the subclass's
 * parse with a flag saying whether an error was seen. Error code 90 also builds a Bundle holding a
 * user-facing message under ERROR_KEY. createGson gives subclasses a Gson that reads Double values
 * written with thousands commas.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.R;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.Logger;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResponse extends RequestContext {

	public static String ERROR_KEY = "customerror";

	private Bundle errorBundle;
	JSONObject rawJson;

	/**
	 * Joins every header's toString between dashed separators without line breaks, for a single
	 * debug log entry.
	 */
	public static String formatHeaders(Header[] headers) {
		StringBuffer buffer = new StringBuffer("Headers:");
		buffer.append("------------");
		for (Header header : headers) {
			buffer.append(header.toString());
		}
		buffer.append("------------");
		return buffer.toString();
	}

	@Override
	public void setUrlAndResponse(String body, HttpResponse response) {
		super.setUrlAndResponse(body, response);
		Logger.setTag(ApiResponse.class.getName());

		Logger.debug(formatHeaders(response.getAllHeaders()));

		Logger.debug("response: " + body);
		// A null or empty body skips parsing, so parse is not called and subclass fields keep
		// their initial values.
		if (body != null && !TextUtils.isEmpty(body)) {
			try {

				rawJson = new JSONObject(body);
				boolean noErrors = true;
				// Parse errors
				if (rawJson.has("ErrorCode")) {
					// Any ErrorCode key marks the reply as failed, even a value of 0, and the
					// value overwrites the status code.
					noErrors = false;
					int errorCode = rawJson.getInt("ErrorCode");
					setStatusCode(errorCode);
					handleErrorCode(errorCode, rawJson);
				}

				parse(rawJson, noErrors);

			} catch (JSONException e) {
				Logger.debug(body);
				// Reached when the body is not a JSON object or ErrorCode is not an integer.
				// Status 99 is set and parse still runs with noErrors false, where rawJson may be
				// null.
				setStatusCode(99);
				e.printStackTrace();
				Logger.error(e.getMessage());
				parse(rawJson, false);
			}
		}
	}

	public JSONObject getRawJson() {
		return rawJson;
	}

	/**
	 * Only code 90 produces an error bundle; for other codes getErrorBundle returns null.
	 */
	private void handleErrorCode(int errorCode, JSONObject response) {
		switch (errorCode) {
		case 90:
			extractErrorBundle(response);
			break;

		}
	}

	private void extractErrorBundle(JSONObject response) {

		String userMessage;
		try {
			// Takes CustomError from the first ErrorData entry; a missing key, empty array or
			// wrong type falls back to the generic try-again string resource.
			userMessage = response.getJSONArray("ErrorData").getJSONObject(0)
					.getString("CustomError");
		} catch (Exception e) {
			userMessage = MfsApp.getInstance().getString(
					R.string.error_generic_try_again_message);
		}
		errorBundle = new Bundle();
		errorBundle.putString(ERROR_KEY, userMessage);

	}

	public Bundle getErrorBundle() {
		return errorBundle;
	}

	public Gson createGson() {

		GsonBuilder gsonBuilder = new GsonBuilder()
		// register type adapters
				.registerTypeAdapter(Double.class, new DoubleDeserializer());

		return gsonBuilder.create();
	}

	private static class DoubleDeserializer implements
			JsonDeserializer<Double> {

		@Override
		public Double deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			return parseDouble(json, typeOfT, context);
		}

		public Double parseDouble(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			try {
				// Strips commas before parsing, so "1,234.5" becomes 1234.5; text that is still
				// not numeric is rethrown as JsonParseException.
				return Double.parseDouble(json.getAsString().replace(",", ""));
			} catch (NumberFormatException e) {
				throw new JsonParseException(e);
			}
		}
	}

	/**
	 * Runs once per non-empty body; json may be null, and noErrors is false whenever ErrorCode was
	 * present or parsing failed.
	 */
	public abstract void parse(JSONObject json, boolean noErrors);
}
