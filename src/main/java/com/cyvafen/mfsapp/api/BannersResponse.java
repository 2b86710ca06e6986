/*
 * Builds the list of ad banners from the "Banners" array of a valid reply and sorts it by
 * position. Each JSON entry is copied field by field into a new AdBanner. Localized texts are
 * mapped through Gson into LanguageDescriptions, and absent fields get defaults. Any exception
 * ends parsing, and the banners added so far are kept unsorted.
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

public class BannersResponse extends ApiResponse {

    private ArrayList<AdBanner> banners = new ArrayList<>();

    public ArrayList<AdBanner> getBanners() {
        return banners;
    }

    @Override
    public void parse(JSONObject json, boolean isValid) {

        if (isValid) {

            try {

                JSONArray bannerList = null;
                Gson gson = new Gson();
                bannerList = json.getJSONArray("Banners");

                if (bannerList != null) {
                    for (int index = 0; index < bannerList.length(); index++) {

                        AdBanner banner = new AdBanner();
                        JSONObject bannerJsonObject = bannerList.getJSONObject(index);
                        Logger.debug(index + " Banner" + bannerJsonObject.toString());
                        // Without an "Id", the ID falls back to the JSON object's hashCode.
                        banner.setId(bannerJsonObject.optInt("Id", bannerJsonObject.hashCode()));

                        if(!bannerJsonObject.isNull("ActionText"))
                        banner.setActionText(gson.fromJson(bannerJsonObject.getJSONObject("ActionText").toString(), LanguageDescriptions.class));

                        // BannerText is required; if it is absent, the exception ends the loop and
                        // skips the sort.
                        banner.setBannerText(gson.fromJson(bannerJsonObject.getJSONObject("BannerText").toString(), LanguageDescriptions.class));

                        if(!bannerJsonObject.isNull("Image"))
                        banner.setImage(bannerJsonObject.optString("Image", null));

                        // A missing or null NumberOfViews gives -1, and a missing Position below
                        // gives 0.
                        banner.setNumberOfViews((!bannerJsonObject.isNull("NumberOfViews")) ? bannerJsonObject.getInt("NumberOfViews") : -1);

                        banner.setPosition(bannerJsonObject.optInt("Position", 0));

                        if(!bannerJsonObject.isNull("RedirectTo"))
                        banner.setRedirectTo(bannerJsonObject.optString("RedirectTo", null));

                        if(banner != null )
                        banners.add(banner);
                    }

                    // Collections.sort is stable, so banners with equal positions keep the order
                    // of the reply.
                    Collections.sort(banners, new BannerPositionComparator2(this));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
