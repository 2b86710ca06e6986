/*
 * Reads Fee and AgentName from a successful reply. fee stays 0 and agentName null until a
 * successful parse.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateVoucherFeeResponse extends ApiResponse {
	private float fee = 0;
	private String agentName;

	@Override
	public void parse(JSONObject obj, boolean successful) {
		if (successful) {
			try {
					// Fee is read first, so if AgentName is missing, the fee is already set while
					// the name stays null.
					fee = (float)obj.getDouble("Fee");
					agentName = obj.getString("AgentName");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	public float getFee()
	{
		return fee;
	}
	public String getAgentName()
	{
		return agentName;
	}
}
