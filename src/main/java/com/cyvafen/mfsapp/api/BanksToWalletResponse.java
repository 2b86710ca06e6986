/*
 * Builds Bank objects from the BanksToWallet array of a successful reply, using six
 * lowercase-keyed fields per entry: name, account number, code, nick name, channel ID and status.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Bank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanksToWalletResponse extends ApiResponse {

	/**
	 * Created once and never replaced, so callers always get a list, which is empty after a failed
	 * call.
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
					bank.setBankName(jsonObject.getString("bankName"));
					bank.setBankAccountNumber(jsonObject.getString("bankAccountNumber"));
					bank.setBankCode(jsonObject.getString("bankCode"));
					bank.setNickName(jsonObject.getString("nickName"));
					bank.setChannelId(jsonObject.getString("channelId"));
					bank.setStatus(jsonObject.getString("status"));

					// Every entry needs all six keys; the first entry missing one ends the loop,
					// and the banks added before it remain.
					banks.add(bank);
				}
			} catch (JSONException e) {
			}
		}
	}
}
