/*
 * Turns the Categories array of a successful reply into a list of CompanyCategory objects, using
 * Gson to map each element.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.CompanyCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesResponse extends ApiResponse {

    /**
     * This is null until a successful reply reaches the Categories array.
     */
    private ArrayList<CompanyCategory> categories;

    public CategoriesResponse() {
    }

    @Override
    public void parse(JSONObject response, boolean success) {
        if (success) {
            try {
                JSONArray categoriesJSON = response.getJSONArray("Categories");
                // The list is created only after the array is found, so a missing Categories key
                // leaves it null. An error mid-loop keeps the entries added so far.
                categories = new ArrayList<CompanyCategory>();
                Gson gson = new Gson();
                for (int i = 0; i < categoriesJSON.length(); i++) {
                    // Each element is read as JSON text and handed to Gson for mapping.
                    CompanyCategory category = gson.fromJson(categoriesJSON.getString(i), CompanyCategory.class);
                    categories.add(category);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<CompanyCategory> getCategories() {
        return categories;
    }
}
