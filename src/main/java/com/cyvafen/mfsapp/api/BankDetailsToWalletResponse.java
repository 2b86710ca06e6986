/*
 * Turns the BanksToWallet array of a successful reply into Bank objects, each carrying a name and
 * an UssdNumber value.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Bank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailsToWalletResponse extends ApiResponse {

	/**
	 * Final and created up front, so getBanks never returns null; it is empty when the call failed
	 * or the array is missing.
	 */
	private final ArrayList<Bank> banks = new ArrayList<Bank>();

	public ArrayList<Bank> getBanks() {
		return banks;
	}

	@Override
	public void parse(JSONObject response, boolean success) {
		if (success) {
			try {
				JSONArray jsonArray = response.getJSONArray("BanksToWallet");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Bank bank = new Bank();
					bank.setBankName(jsonObject.getString("BankName"));
					bank.setUsddNumber(jsonObject.getString("UssdNumber"));

					// If entry i lacks either key, the loop stops there and banks 0 to i-1 stay in
					// the list.
					banks.add(bank);
				}
			} catch (JSONException e) {
			}
		}
	}
}
