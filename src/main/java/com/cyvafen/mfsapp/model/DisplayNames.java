package com.cyvafen.mfsapp.model;

/**
 * Holds the es_SV and en names of an item as given to the constructor.
 */
public class DisplayNames {

    private String es_SV;
    private String en;


    public DisplayNames(String es_SV, String en) {
        this.es_SV = es_SV;
        this.en = en;
    }

    /**
     * @return the es_SV
     */
    public String getEs_SV() {
        return es_SV;
    }

    /**
     * @param esSV the es_SV to set
     */
    public void setEs_SV(String esSV) {
        es_SV = esSV;
    }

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
}
