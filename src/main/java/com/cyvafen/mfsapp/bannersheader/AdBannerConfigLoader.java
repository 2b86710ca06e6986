/*
 * Runs off the UI thread to reload the stored banner configuration from the "AdsBannerConfig"
 * preferences. It passes the configuration to AdBannersManager.initConfig, prunes BannerCount
 * entries whose AppearOn map holds no true value, then posts an AdBannerConfigSaver to the UI
 * thread, which writes the pruned JSON back under the same key. A missing configuration returns
 * early, and any JSONException ends the run without saving.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class AdBannerConfigLoader extends Thread {
    final Activity activity;

    AdBannerConfigLoader(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = this.activity.getSharedPreferences("AdsBannerConfig", 0);

        String configJson = preferences.getString("GLOBAL_CONFIG_ADBANNER", null);
        try
        {
            if (configJson == null) {
                return;
            }
            JSONObject config = new JSONObject(configJson);
            AdBannersManager.initConfig(config);
            JSONObject bannerCount = config.getJSONObject("BannerCount");
            if (bannerCount != null)
            {
                // Drops banner entries whose AppearOn flags are all false
                JSONObject bannerCountCopy = new JSONObject(bannerCount.toString());
                Iterator bannerKeys = bannerCountCopy.keys();
                while (bannerKeys.hasNext())
                {
                    String bannerKey = (String)bannerKeys.next();
                    JSONObject banner = bannerCountCopy.getJSONObject(bannerKey);
                    if (banner != null)
                    {
                        Iterator appearOnKeys = banner.getJSONObject("AppearOn").keys();
                        // Any true value keeps the banner; an empty AppearOn leaves
                        // this false and the banner is removed.
                        boolean appears = false;
                        while (appearOnKeys.hasNext()) {
                            appears |= banner.getJSONObject("AppearOn").getBoolean((String)appearOnKeys.next());
                        }
                        if (!appears) {
                            // bannerCount is nested inside config, so this removal changes the
                            // configuration that is saved. For example, AppearOn {"home": false,
                            // "pay": true} keeps the banner, while {"home": false} removes it.
                            bannerCount.remove(bannerKey);
                        }
                    }
                }
            }
            // Reached only when parsing and pruning finished without a JSONException.
            this.activity.runOnUiThread(new AdBannerConfigSaver(this, preferences, config));
        }
        catch (JSONException ignored)
        {
        }
    }
}
