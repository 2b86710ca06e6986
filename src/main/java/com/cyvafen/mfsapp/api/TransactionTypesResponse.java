/*
 * Maps each operation type id in the TransactionTypes array to its Label, which Gson deserializes
 * into LanguageDescriptions.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.LanguageDescriptions;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionTypesResponse extends ApiResponse {

    /**
     * The map is created up front, so getLabels returns an empty map rather than null. A later
     * parse adds to the same map, and a repeated id replaces the earlier label.
     */
    HashMap<String, LanguageDescriptions> labels = new HashMap<String, LanguageDescriptions>();

    @Override
    public void parse(JSONObject response, boolean success) {

        if (success) {
            try {

                Gson gson = new Gson();

                // getJSONArray throws instead of returning null when the key is missing, so a
                // reply without TransactionTypes ends the parse and leaves the map empty.
                JSONArray transactionTypes = response.getJSONArray("TransactionTypes");
                if(transactionTypes != null){
                    for(int i = 0 ; i < transactionTypes.length(); i++){
                        JSONObject type = transactionTypes.getJSONObject(i);
                        String id = type.getString("OperationType");
                        // A bad element stops the loop, but the types read before it stay in the
                        // map.
                        LanguageDescriptions label = gson.fromJson(type.getJSONObject("Label").toString(), LanguageDescriptions.class);
                        if(id != null && label != null)
                            labels.put(id, label);
                    }
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, LanguageDescriptions> getLabels() {
        return labels;
    }
}
