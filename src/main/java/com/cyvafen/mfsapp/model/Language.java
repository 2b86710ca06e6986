/*
 * Describes a language by code, display name and a drawable resource id for its flag. getAll
 * builds the list from the supported codes in the default Parameters. It reads the names from
 * string resources through the MfsApp instance, so it needs that instance to exist. toString gives
 * the name, which lets the object be shown directly in list views.
 */
package com.cyvafen.mfsapp.model;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.R;

import java.util.ArrayList;

public class Language {

    private String code;
    private String name;
    private int flag;

    public Language(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the flag
     */
    public int getFlag() {
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Maps each supported code to a Language through a fixed chain of string comparisons; the
     * result follows the configured order.
     */
    public static Language[] getAll() {
        ArrayList<Language> langList = new ArrayList<>();
        // When no supported languages are configured, the list falls back to a single English
        // entry with the usa_flag drawable.
        if (Parameters.getDefault().getSupportedLanguages() != null) {

            String[] strLanguageArray = Parameters.getDefault().getSupportedLanguages();
            // Codes outside the chain are skipped, and a repeated code gives a repeated entry; for
            // example, "es_SV", "xx", "en" gives Spanish (es_SV) and then English (en).
            for (String value : strLanguageArray) {

                if (value.equals("en")) {
                    langList.add(new Language("en", MfsApp.getInstance().getString(R.string.english), R.drawable.usa_flag));
                } else if (value.equals("es_SV")) {

                    // All the es_ codes share the spanish string and differ only by flag drawable,
                    // so the code is what tells them apart.
                    langList.add(new Language("es_SV", MfsApp.getInstance().getString(R.string.spanish), R.drawable.elsalvador_flag));
                }
                else if (value.equals("es_HN")) {

                    langList.add(new Language("es_HN", MfsApp.getInstance().getString(R.string.spanish), R.drawable.honduras_flag));
                }
                else if (value.equals("es_BO")) {

                    langList.add(new Language("es_BO", MfsApp.getInstance().getString(R.string.spanish), R.drawable.bolivia_flag));
                }
                else if (value.equals("es_GT")) {

                    langList.add(new Language("es_GT", MfsApp.getInstance().getString(R.string.spanish), R.drawable.flag_gt));
                }
                else if (value.equals("ay")) {

                    // ay and qu reuse the bolivia_flag drawable used by es_BO.
                    langList.add(new Language("ay", MfsApp.getInstance().getString(R.string.aymara), R.drawable.bolivia_flag));
                }
                else if (value.equals("qu")) {

                    langList.add(new Language("qu", MfsApp.getInstance().getString(R.string.quechua), R.drawable.bolivia_flag));
                }
                else if (value.equals("sw")) {

                    langList.add(new Language("sw", MfsApp.getInstance().getString(R.string.swahili), R.drawable.flag_swahiri));
                }
                else if (value.equals("en_TZ")) {

                    // en_TZ and en_GH both use the english string and the flag_uk drawable.
                    langList.add(new Language("en_TZ", MfsApp.getInstance().getString(R.string.english), R.drawable.flag_uk));
                }
                else if (value.equals("en_GH")) {

                    langList.add(new Language("en_GH", MfsApp.getInstance().getString(R.string.english), R.drawable.flag_uk));
                }

            }
        } else {
            langList.add(new Language("en", MfsApp.getInstance().getString(R.string.english), R.drawable.usa_flag));
        }
        // A sized array is passed so toArray fills it and returns it typed as Language[].
        return langList.toArray(new Language[langList.size()]);
    }

    @Override
    public String toString() {
        return name;
    }
}
