/*
 * Writes the banner configuration JSON back to preferences under GLOBAL_CONFIG_ADBANNER. commit
 * writes synchronously, on the UI thread where AdBannerConfigLoader posts this.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.content.SharedPreferences;

import org.json.JSONObject;

class AdBannerConfigSaver implements Runnable {
    final AdBannerConfigLoader loader;
    final SharedPreferences preferences;
    final JSONObject config;

    AdBannerConfigSaver(AdBannerConfigLoader loader, SharedPreferences preferences, JSONObject json)
    {
        this.loader = loader;
        this.preferences = preferences;
        config = json;
    }

    @Override
    public void run()
    {
        preferences.edit().putString("GLOBAL_CONFIG_ADBANNER", config.toString()).commit();
    }
}
