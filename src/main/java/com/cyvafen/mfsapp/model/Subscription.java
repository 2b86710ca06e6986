package com.cyvafen.mfsapp.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A subscription package offered to the user. Name and description are kept per language key,
 * as sent by the server (for example "en" or "es_SV").
 */
public class Subscription {

    private boolean active;
    private String code;
    private String days;
    private String start;
    private String end;
    private String until;
    private double price;
    private HashMap<String, String> name;
    private HashMap<String, String> desc;

    /**
     * Picks the key of texts that best fits the device locale: language and country together
     * (separators and case ignored, so "es_SV", "es-SV" and "esSV" all match es/SV), then the
     * language alone, then any key of that language, then "en", then the first key. Returns the
     * language itself when texts is null or empty.
     */
    public static String getMappedLocale(Map<String, String> texts, String language, String country) {
        if (texts == null || texts.isEmpty()) {
            return language;
        }
        // A null language counts as "", which also turns off the prefix match below.
        String lang = language == null ? "" : language.toLowerCase();
        // E.g. "es" and "SV" give "essv", matched by the keys "es_SV", "es-SV" and "esSV".
        String full = lang + (country == null ? "" : country.toLowerCase());
        String languageMatch = null;
        String prefixMatch = null;
        for (String key : texts.keySet()) {
            String normalized = key.replace("_", "").replace("-", "").toLowerCase();
            if (normalized.equals(full)) {
                return key;
            }
            // A later key normalizing to the language replaces an earlier one, while the prefix
            // match keeps the first; with a HashMap the key order is not defined.
            if (normalized.equals(lang)) {
                languageMatch = key;
            } else if (prefixMatch == null && lang.length() > 0 && normalized.startsWith(lang)) {
                prefixMatch = key;
            }
        }
        if (languageMatch != null) {
            return languageMatch;
        }
        if (prefixMatch != null) {
            return prefixMatch;
        }
        // Only the exact key "en"; "EN" or "en_US" are not taken here.
        if (texts.containsKey("en")) {
            return "en";
        }
        // The map is not empty here, so a key always exists.
        return texts.keySet().iterator().next();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Language key to name.
     */
    public HashMap<String, String> getName() {
        return name;
    }

    public void setName(HashMap<String, String> name) {
        this.name = name;
    }

    /**
     * Language key to description.
     */
    public HashMap<String, String> getDesc() {
        return desc;
    }

    public void setDesc(HashMap<String, String> desc) {
        this.desc = desc;
    }
}
