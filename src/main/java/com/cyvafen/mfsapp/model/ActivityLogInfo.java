/*
 * Holds one activity log entry and renders its Detail map as localized "label: value" lines.
 * Labels come from string resources named activity_log_info_ plus the lowercased key, and fall
 * back to the raw key. The operation type is localized the same way when it is set. For bill
 * payment entries, the company id is swapped for the matching company's description before
 * rendering.
 */
package com.cyvafen.mfsapp.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class ActivityLogInfo {

	private String DateTime;
	private String Model;
	private String OperationType;

	/**
	 * Filled only by setOperationType, so it stays null if OperationType is assigned any other
	 * way.
	 */
	private String localizedOperationType;

	private Map<String, String> Detail;

	private boolean opened = false;

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getOperationType() {
		return OperationType;
	}

	public void setOperationType(String operationType) {
		OperationType = operationType;
		this.localizedOperationType = localizedString(operationType);
	}

	public Map<String, String> getDetail() {

		return Detail;
	}

	public void setDetail(Map<String, String> detail) {

		Detail = detail;
	}

	public String getLocalizedOperationType() {
		return localizedOperationType;
	}

	/**
	 * Walks every Detail entry except affectsBalance and appends one line for each. Amount values
	 * go through the money formatter, and WalletID becomes a wallet name that is shown only when
	 * the app has more than one wallet. Returns an empty string when Detail is null.
	 */
	public String getFormattedDetail(ArrayList<Company> arrayList) {
		String strDetail = "";
		if (this.Detail != null) {
			if (this.getOperationType().equalsIgnoreCase("billpayment")) {
				if (this.Detail.containsKey("CompanyID")) {
					String companyId = this.Detail.get("CompanyID");
					// Detail is changed in place: CompanyID is removed even when no company
					// matches, so a later call no longer sees it.
					this.Detail.remove("CompanyID");
					if (arrayList != null) {
						for (int i = 0; i < arrayList.size(); i++) {
							Company c = arrayList.get(i);
							if (c.getId().equalsIgnoreCase(companyId)) {
								this.Detail.put("CompanyName", c.getCompanyDescription());
								break;
							}
						}

					}

				}
			}
			Set<Map.Entry<String, String>> keys = this.Detail.entrySet();
			Iterator<Map.Entry<String, String>> itr = keys.iterator();
			String value;
			while (itr.hasNext()) {
				Map.Entry<String, String> map = itr.next();
				if ("affectsBalance".equalsIgnoreCase(map.getKey())) {
					continue;
				}
				value = map.getValue();
				if ("WalletID".equalsIgnoreCase(map.getKey())) {
					value = Utils.getWalletName(map.getValue());
					if (!AppPrefs.isSingleWallet()) {
						strDetail += String.format("%s: %s\n",
								this.localizedString(map.getKey()), value);
					} else {
						continue;// if single wallet, shouldn't be shown;
					}
				} else if ("Amount".equalsIgnoreCase(map.getKey())) {
					strDetail += String.format("%s: %s\n",
							this.localizedString(map.getKey()),Utils.moneyFormaterWithSymbol(value));
				} else {

					strDetail += String.format("%s: %s\n",
							this.localizedString(map.getKey()), value);
				}

			}
		}

		return strDetail;
	}

	private String localizedString(String simpleNameForKey) {
		MfsApp app = MfsApp.getInstance();
		Context ctx = app.getApplicationContext();
		String fullName = "activity_log_info_"
				+ simpleNameForKey.toLowerCase();
		// For the key "Amount" this looks up activity_log_info_amount; getIdentifier returns 0
		// when no such string exists, which selects the fallback below.
		int stringResourceId = ctx.getResources().getIdentifier(fullName,
				"string", ctx.getPackageName());
		if (stringResourceId > 0) {
			return ctx.getString(stringResourceId);
		}

		return simpleNameForKey; // Nos aseguramos de siempre retornar un valor

	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public boolean isOpened() {
		return opened;
	}

}
