/*
 * Holds a numeric id and a map from language code to display name, and shows the name for the
 * language stored in the app preferences.
 */
package com.cyvafen.mfsapp.model;

import com.cyvafen.mfsapp.core.AppPrefs;

import java.util.Map;

public class Country {

    private int ID;
    private final Map<String, String> mapDisplayName;

    public Country(int id, Map<String, String> mapDisplayName) {
        this.ID = id;
        this.mapDisplayName = mapDisplayName;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public Map<String, String> getMapDisplayName() {
        return mapDisplayName;
    }

    /**
     * Gives an empty string when no language is stored or the map is null or empty; a language
     * with no entry gives null.
     */
    public String getName() {
        String lang = AppPrefs.getPreferences().getString("language", null);
        return (lang != null && mapDisplayName != null && mapDisplayName.size() > 0) ? mapDisplayName.get(lang) : "";
    }

    @Override
    public String toString() {
        return getName();
    }
}
