package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.DynamicMenuIcons;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.Wallet;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to ParametersRequest. The settings document is read into a new Parameters, which then
 * replaces the shared one; a reply with an error keeps the settings already in use.
 */
public class ConfigurationResponse extends ApiResponse {

	@Override
	public void parse(JSONObject json, boolean noErrors) {
		if (!noErrors || json == null) {
			return;
		}
		try {
			// The popup may come as an object; Parameters keeps it as JSON text.
			JSONObject whatsNew = json.optJSONObject("WhatsNewURL");
			if (whatsNew != null) {
				json.put("WhatsNewURL", whatsNew.toString());
			}

			// Gson reads the rest of the document. Wallets and icons are then filled in by hand
			// below.
			Parameters parameters = createGson().fromJson(json.toString(), Parameters.class);

			// "Wallets": [{"ID": "...", "Name": "...", "DisplayNames": {"en_GH": "..."}}]
			JSONArray walletArray = json.optJSONArray("Wallets");
			if (walletArray != null) {
				ArrayList<Wallet> wallets = new ArrayList<Wallet>();
				for (int i = 0; i < walletArray.length(); i++) {
					// A wallet entry that is not an object, or has no "ID", throws JSONException.
					// The whole reply is then rejected and the settings in use are kept. A missing
					// "Name" falls back to the ID.
					JSONObject walletJson = walletArray.getJSONObject(i);
					HashMap<String, String> displayNames = new HashMap<String, String>();
					JSONObject namesJson = walletJson.optJSONObject("DisplayNames");
					if (namesJson != null) {
						Iterator<String> keys = namesJson.keys();
						while (keys.hasNext()) {
							String language = keys.next();
							displayNames.put(language, namesJson.getString(language));
						}
					}
					wallets.add(new Wallet(walletJson.getString("ID"),
							walletJson.optString("Name", walletJson.getString("ID")), displayNames));
				}
				parameters.setWallets(wallets);
			}

			// "DynamicMenuIcons": [{"id": "...", "md5_sidebar": "...", "md5_menu": "..."}]
			JSONArray iconArray = json.optJSONArray("DynamicMenuIcons");
			if (iconArray != null) {
				HashMap<String, DynamicMenuIcons> icons = new HashMap<String, DynamicMenuIcons>();
				for (int i = 0; i < iconArray.length(); i++) {
					DynamicMenuIcons icon = createGson().fromJson(
							iconArray.getJSONObject(i).toString(), DynamicMenuIcons.class);
					// Icons without an id are dropped. When an id repeats, the last entry wins.
					if (icon.getId() != null) {
						icons.put(icon.getId(), icon);
					}
				}
				parameters.setDynamicmenuicons(icons);
			}

			// Reached only when the whole document was read, so a partly read reply never replaces
			// the settings in use.
			Parameters.setInstance(parameters);
		} catch (JSONException e) {
			// Status 99 marks a reply that could not be read, as in ApiResponse.
			setStatusCode(99);
			Logger.error(e.getMessage());
		} catch (RuntimeException e) {
			// Gson reports a value of the wrong type with an unchecked exception.
			setStatusCode(99);
			Logger.error(e.getMessage());
		}
	}

}
