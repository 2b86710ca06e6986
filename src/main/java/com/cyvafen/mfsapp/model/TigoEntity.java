package com.cyvafen.mfsapp.model;

/**
 * A party known by its phone number and display name. Gson stores it with the keys "msisdn" and
 * "name".
 */
public class TigoEntity {

    private String msisdn;
    private String name;

    /**
     * Either value may be null; nothing checks them, and no setter changes them later.
     */
    public TigoEntity(String pMsisdn, String pName) {
        msisdn = pMsisdn;
        name = pName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getName() {
        return name;
    }
}
