/*
 * Collects the entity names from a successful reply into a set, which drops duplicates.
 */
package com.cyvafen.mfsapp.api;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api response holding the set of entity names
 */
public class EntitiesResponse extends ApiResponse {

    /**
     * The set is final and created up front, so getEntities never returns null. Repeated parse
     * calls add to the same set.
     */
    private final HashSet<String> entities = new HashSet<>();

    @Override
    public void parse(JSONObject response, boolean success) {

        try {
            if (success) {
                // A missing array key is not treated as an error; the set simply stays empty.
                if (response.has("TigoEntities")) {
                    JSONArray entitiesJSON = response.getJSONArray("TigoEntities");

                    for (int i = 0; i < entitiesJSON.length(); i++) {
                        String entityName = entitiesJSON.getString(i);
                        entities.add(entityName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HashSet<String> getEntities() {
        return entities;
    }
}
