/*
 * Reads the name of the first agent from a valid reply and records whether one was found.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentsResponse extends ApiResponse{

    private String tigoName = "";
    private boolean isFounded = false;
    @Override
    public void parse(JSONObject json, boolean isValid) {
        if(isValid){
            try {
                JSONArray jsonArray = json.getJSONArray("Agents");
                // Only the first element is read. A missing or empty "Agents" array throws, the
                // exception is caught, and the name stays empty while isFound stays false.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                tigoName = jsonObject.getString("TigoName");
                isFounded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTigoName() {
        return tigoName;
    }

    public boolean isFound(){
        return isFounded;
    }

}
