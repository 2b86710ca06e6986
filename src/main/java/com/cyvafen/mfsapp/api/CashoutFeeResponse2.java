/*
 * Reads the cash-out fee and the agent name from a successful reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class CashoutFeeResponse2 extends ApiResponse {

    private float fee;
    private String agentName;

    @Override
    public void parse(JSONObject response, boolean success) {

        // Fee is read first. If Fee is missing, the exception also skips AgentName, leaving fee at
        // 0 and agentName null.
        if (success) {
            try {
                fee = (float) response.getDouble("Fee");
                agentName = response.getString("AgentName");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public float getFee() {
        return fee;
    }

    public String getAgentName() {
        return agentName;
    }
}
