/*
 * Parses wallet balances but stores nothing on itself. It writes each balance and a millisecond
 * timestamp straight into the matching Wallet objects held by Parameters.getDefault(), so other
 * holders of those wallets see the update.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletBalancesResponse extends ApiResponse {

	@Override
	public void parse(JSONObject response, boolean success) {
		try {

			if (success) {
				JSONArray jsonArray = response.getJSONArray("Balance");
				// For each Balance entry, every wallet with an equal ID is updated. Entries whose
				// WalletID matches no wallet are ignored.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String walletId = jsonObject.getString("WalletID");
					// Balance is narrowed from double to float before it is stored.
					float balance = (float) jsonObject.getDouble("Balance");
					Parameters parameters = Parameters.getDefault();
					for (Wallet wallet : parameters.getWallets()) {
						if (wallet.getId().contentEquals(walletId)) {
							wallet.setBalance(balance);
							wallet.setLastUpdated(System.currentTimeMillis());
							Logger.debug("Updating wallet " + walletId + ","
									+ balance);
						}
					}
				}

			}
		} catch (JSONException e) {
			// An entry missing WalletID or Balance stops the loop, and the wallets already updated
			// keep their new values.
			e.printStackTrace();
		}
	}

}
