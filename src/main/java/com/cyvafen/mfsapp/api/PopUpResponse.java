/*
 * Turns the PopUps array of a successful reply into AdBanner objects sorted by position. Each
 * entry gets an id, optional action text, required pop-up text, position and optional redirect
 * target; its image is cleared and its view count set to -1. Any failure, such as a missing PopUps
 * array or PopUpText, stops the loop and prints the error. The banners added so far are kept,
 * unsorted.
 */
package com.cyvafen.mfsapp.api;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.model.AdBanner;
import com.cyvafen.mfsapp.model.LanguageDescriptions;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopUpResponse extends ApiResponse {

    /**
     * Created once and only appended to, so calling parse twice adds the second set after the
     * first.
     */
    private ArrayList<AdBanner> banners = new ArrayList<AdBanner>();

    public ArrayList<AdBanner> getBanners() {
        return this.banners;
    }

    @Override
    public void parse(JSONObject obj, boolean successful) {
        if (successful) {
            try {
                Gson gson = new Gson();
                // getJSONArray throws when PopUps is absent or not an array. That lands in the
                // catch and leaves the list empty.
                JSONArray jsonBanners = obj.getJSONArray("PopUps");
                if (jsonBanners != null) {
                    for (int x = 0; x < jsonBanners.length(); x++) {
                        AdBanner banner = null;
                        banner = new AdBanner();

                        JSONObject jsonBanner = jsonBanners.getJSONObject(x);

                        Logger.debug(x + " Banner" + jsonBanner.toString());
                        // Without an Id, the entry's hashCode becomes its id.
                        int id = jsonBanner.optInt("Id",jsonBanner.hashCode());
                        banner.setId(id);


                        // ActionText is optional and skipped when absent or JSON null. PopUpText
                        // below has no such check and throws when missing.
                        if (!jsonBanner.isNull("ActionText")) {
                            LanguageDescriptions actionText = gson.fromJson(jsonBanner.getJSONObject("ActionText").toString(), LanguageDescriptions.class);
                            banner.setActionText(actionText);
                        }

                        LanguageDescriptions bannerText = gson.fromJson(jsonBanner.getJSONObject("PopUpText").toString(), LanguageDescriptions.class);
                        banner.setBannerText(bannerText);

                        banner.setImage(null);

                        banner.setNumberOfViews(-1);

                        // A missing Position defaults to 0.
                        int position = jsonBanner.optInt("Position", 0);
                        banner.setPosition(position);
                        
                        if (!jsonBanner.isNull("RedirectTo")) {
                            // isNull is also true for absent keys, so redirectTo is set only when
                            // the key holds a value.
                            String redirectTo = jsonBanner.optString("RedirectTo",null);
                            banner.setRedirectTo(redirectTo);
                        }

                        if(null != banner){
                        	this.banners.add(banner);
                        }
                    }

                    // Sorting happens only after every entry has parsed. BannerPositionComparator
                    // receives this response.
                    Collections.sort(this.banners, new BannerPositionComparator(this));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
