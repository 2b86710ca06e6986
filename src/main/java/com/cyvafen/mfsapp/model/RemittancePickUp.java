/*
 * Holds a list of remittance partners that starts empty and non-null; the getter returns the live
 * list, so changes made by callers alter this object.
 */
package com.cyvafen.mfsapp.model;

import java.util.ArrayList;

public class RemittancePickUp {

    private ArrayList<RemittancePartner> RemittancePartners;

    public RemittancePickUp() {
        RemittancePartners = new ArrayList<>();
    }

    public ArrayList<RemittancePartner> getRemittancePartners() {
        return RemittancePartners;
    }

    public void setRemittancePartners(ArrayList<RemittancePartner> remittancePartners) {
        this.RemittancePartners = remittancePartners;
    }
}
