/*
 * Holds one text per language code and gives the one matching the language stored in the app
 * preferences. It can travel in a Parcel. The ten language fields are final and set only by the
 * Parcel constructor; only IdType can be changed afterwards.
 */
package com.cyvafen.mfsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.utils.Logger;

public class LanguageDescriptions implements Parcelable {

    private final String en_TZ;
    private final String en_GH;
    private final String sw;
    private final String en;
    private final String es_SV;
    private final String es_HN;
    private final String es_BO;
    private final String es_GT;
    private final String ay;
    private final String qu;

    private String IdType;

    public String getIdType() {
        return IdType;
    }

    public void setIdType(String idType) {
        IdType = idType;
    }

    /**
     * Reads in the same order writeToParcel writes, with IdType last; changing either side alone
     * would misassign every later field.
     */
    public LanguageDescriptions(Parcel in) {
        this.en_TZ = in.readString();
        this.en_GH = in.readString();
        this.sw = in.readString();
        this.en = in.readString();
        this.es_SV = in.readString();
        this.es_HN = in.readString();
        this.es_BO = in.readString();
        this.es_GT = in.readString();
        this.ay = in.readString();
        this.qu = in.readString();
        this.IdType=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(en_TZ);
        dest.writeString(en_GH);
        dest.writeString(sw);
        dest.writeString(en);
        dest.writeString(es_SV);
        dest.writeString(es_HN);
        dest.writeString(es_BO);
        dest.writeString(es_GT);
        dest.writeString(ay);
        dest.writeString(qu);
        dest.writeString(IdType);

    }

    public static final Creator<LanguageDescriptions> CREATOR = new Creator<LanguageDescriptions>() {
        public LanguageDescriptions createFromParcel(Parcel in) {
            LanguageDescriptions languageDescriptions = new LanguageDescriptions(in);
            return languageDescriptions;
        }

        public LanguageDescriptions[] newArray(int size) {
            return new LanguageDescriptions[size];
        }
    };


    /**
     * Matches the stored code exactly and is case-sensitive. The argument is returned when nothing
     * is stored, because the default is then "", or when the code is not one of the ten. Only
     * en_GH also falls back to the argument when its text is null; every other match returns its
     * field, even if null.
     */
    public String getDefaultDescription(String defaultLanguage) {
        String langauge = AppPrefs.getPreferences().getString("language", "");
        if (langauge.equals("en_TZ")) {
            return en_TZ;
        } else if (langauge.equals("en_GH")) {
            Logger.debug(en_GH);

            return en_GH != null ? en_GH : defaultLanguage;
        } else if (langauge.equals("sw")) {
            return sw;

        } else if (langauge.equals("en")) {
            return en;

        }else if (langauge.equals("es_SV")) {
            return es_SV;

        }
        else if (langauge.equals("es_HN")) {
            return es_HN;

        }
        else if (langauge.equals("es_BO")) {
            return es_BO;

        }
        else if (langauge.equals("es_GT")) {
            return es_GT;

        }
        else if (langauge.equals("ay")) {
            return ay;

        }
        else if (langauge.equals("qu")) {
            return qu;

        }
        return defaultLanguage;
    }

    /**
     * Passes the stored code itself as the fallback, or "en" when none is stored. A stored "fr"
     * therefore returns "fr", and with nothing stored the inner lookup matches nothing and returns
     * the literal "en", not the en text.
     */
    public String getDefaultDescription() {
        String langauge = AppPrefs.getPreferences().getString("language", null);
        return getDefaultDescription((langauge == null) ? "en" : langauge);
    }

    @Override
    public String toString() {
        return getDefaultDescription();
    }

}
