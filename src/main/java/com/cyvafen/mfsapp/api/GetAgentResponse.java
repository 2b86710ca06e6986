/*
 * Maps the whole JSON body of a valid reply onto an AgentDetail with Gson; the detail stays null
 * when the reply is invalid or the mapping throws.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.maps.AgentDetail;

import org.json.JSONObject;

public class GetAgentResponse extends ApiResponse {

    private AgentDetail agentDetail;

    @Override
    public void parse(JSONObject json, boolean isValid) {

        if (isValid)
            try {
                agentDetail = new Gson().fromJson(json.toString(), AgentDetail.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public AgentDetail getAgentDetail() {
        return agentDetail;
    }

}
