/*
 * Maps the whole reply object onto a MerchantDetail with a plain Gson when no error was reported;
 * a mapping failure is printed and leaves merchantDetail null.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.maps.MerchantDetail;

import org.json.JSONObject;

public class MapsGetMerchantResponse extends ApiResponse {


	private MerchantDetail merchantDetail;

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		if (noErrors) {
			try {
				merchantDetail = new Gson().fromJson(json.toString(),
						MerchantDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public MerchantDetail getMerchantDetail() {
		return merchantDetail;
	}

}
