package com.cyvafen.mfsapp.model;

import com.cyvafen.mfsapp.core.AppPrefs;

/**
 * Text in two languages, chosen by the "language" preference.
 */
public class Description {

    private String en;
    private String esSV;

    /**
     * @return the en
     */
    public String getEn() {
        return en;
    }

    /**
     * @param en the en to set
     */
    public void setEn(String en) {
        this.en = en;
    }

    /**
     * @return the esSV
     */
    public String getEsSV() {
        return esSV;
    }

    /**
     * @param esSV the esSV to set
     */
    public void setEsSV(String esSV) {
        this.esSV = esSV;
    }

    /**
     * Returns en for "en", esSV for "esSV" (case ignored), and falls back to en for anything else,
     * including an unset preference.
     */
    public String getString() {
        String language = AppPrefs.getPreferences().getString("language", null);

        if (language != null && language.equalsIgnoreCase("en")) {
            return en;
        } else if (language != null && language.equalsIgnoreCase("esSV")) {
            return esSV;
        }
        return en;
    }

}
