/*
 * Builds a list of Subscription objects from the Subscriptions array, mapping each element's
 * fields and its per-language NAME and DESC objects into string maps. The list is reset on every
 * call, so after a failed or unsuccessful parse it is empty rather than null. A missing field, a
 * bad PRICE or a null value stops the loop, and the subscriptions added so far are kept.
 */
package com.cyvafen.mfsapp.api;

import android.util.Log;

import com.cyvafen.mfsapp.model.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionsResponse extends ApiResponse {

    private ArrayList<Subscription> subscriptions;

    public ArrayList<Subscription> getSubscriptions() {
        return subscriptions;
    }

    @Override
    public void parse(JSONObject response, boolean success) {

        // The list is created before the success check, so getSubscriptions returns an empty list
        // even when the call failed.
        subscriptions = new ArrayList<Subscription>();

        if (success) {
            try {
                if (response.has("Subscriptions")) {
                    JSONArray array = response.getJSONArray("Subscriptions");

                    for (int i = 0; i < array.length(); i++) {
                        Subscription subscription = new Subscription();
                        JSONObject obj = array.getJSONObject(i);

                        if (obj != null) {
                            subscription.setActive(obj.getBoolean("ACTIVE"));
                            subscription.setCode(obj.getString("CODE"));
                            subscription.setDays(obj.getString("DAYS"));
                            subscription.setEnd(obj.getString("END"));
                            subscription.setStart(obj.getString("START"));
                            subscription.setUntil(obj.getString("UNTIL"));
                            // PRICE arrives as a string and is parsed here. For example, "12.50"
                            // gives 12.5, while non-numeric text throws NumberFormatException,
                            // which is caught below.
                            subscription.setPrice(Double.parseDouble(obj.getString("PRICE")));
                            subscription.setName(toStringMap(obj.getJSONObject("NAME")));
                            subscription.setDesc(toStringMap(obj.getJSONObject("DESC")));
                            // An element is added only after every field is set, so a failing
                            // element is never half-added.
                            subscriptions.add(subscription);
                        }
                    }
                }

            } catch (JSONException e) {
                Log.d(getClass().getName(), "Error: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.d(getClass().getName(), "Error: " + e.getMessage());
            } catch (NumberFormatException e) {
                Log.d(getClass().getName(), "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Copies each key of the object, such as a language code, to its string value. An empty object
     * gives an empty map.
     */
    private HashMap<String, String> toStringMap(JSONObject response) throws JSONException {
        HashMap<String, String> bundle = new HashMap<String, String>();
        Iterator<String> iterator = response.keys();
        while (iterator.hasNext()) {
            String language = iterator.next();
            bundle.put(language, response.getString(language));
        }
        return bundle;
    }
}
