/*
 * Parses the phone number lookup response and stores the number, without its configured prefix, in
 * app preferences.
 */
package com.cyvafen.mfsapp.startup;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.ConnectionUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MsisdnListener implements ConnectionUtil.ConnectionUtilListener {

	final SplashFragment fragment;

	MsisdnListener (SplashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(String response) {
		// Malformed JSON or a missing key throws before any preference is written, so nothing is
		// stored.
		try {
			String msisdn;
			JSONObject json = new JSONObject(response);
			String result = json.getString("result");
			if (result != null && result.equalsIgnoreCase("OK")) {
				JSONObject jsonResponse = json.getJSONObject("response");
				msisdn = jsonResponse.getString("msisdn");
				final String prefixMsisdn = MfsApp.getInstance().getString(R.string.prefix_msisdn);
				final int prefixMsisdnLen = MfsApp.getInstance().getString(R.string.prefix_msisdn).length();
				// The prefix is stripped only when it is present: with a prefix "00", "0012345"
				// becomes "12345".
				if (msisdn != null && msisdn.length() > 0 && msisdn.startsWith(prefixMsisdn)) {
					msisdn = msisdn.substring(prefixMsisdnLen);
				}
				Parameters parameters = Parameters.getDefault();	
				String currentMsisdn = AppPrefs.getMsisdn(null);
				// The primary number is filled only if header enrichment is on and no number is
				// stored yet, so an existing number is kept. The header-enrichment copy is updated
				// on every OK response.
				if (parameters.isHeaderEnrichmentEnabled() && (currentMsisdn == null || currentMsisdn.length() == 0)) {
					AppPrefs.setMsisdn(msisdn);
				}
				AppPrefs.setHeMsisdn(msisdn);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void error(String error) {
	}
}
