package com.cyvafen.mfsapp.model;

import java.util.ArrayList;

/**
 * A remittance partner and the input fields a pick-up with it needs (for example
 * "RemittIDNumber" or "Country"). Gson fills it from the keys "Name" and "Fields".
 */
public class RemittancePartner {

    private String Name;
    private ArrayList<String> Fields;

    public String getName() {
        return Name;
    }

    /**
     * Never null: a partner sent without fields gives an empty list.
     */
    public ArrayList<String> getFields() {
        // The list made here is kept, so items a caller adds to it stay with the partner.
        if (Fields == null) {
            Fields = new ArrayList<String>();
        }
        return Fields;
    }
}
