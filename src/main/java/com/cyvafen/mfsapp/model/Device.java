/*
 * A plain holder for a device's details with a getter and setter per field: an id string,
 * registration date, manufacturer, model, type, MSISDN and an in-use flag. No field is checked or
 * converted.
 */
package com.cyvafen.mfsapp.model;

public class Device {

    private String GUID;
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String RegistrationDate;
    private String Manufacturer;
    private String Model;
    private String Type;
    private String MSISDN;
    /**
     * Defaults to false; the getter for it is named isIsCurrentlyInUse.
     */
    private boolean IsCurrentlyInUse;

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String gUID) {
        GUID = gUID;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String mSISDN) {
        MSISDN = mSISDN;
    }

    public boolean isIsCurrentlyInUse() {
        return IsCurrentlyInUse;
    }

    public void setIsCurrentlyInUse(boolean isCurrentlyInUse) {
        IsCurrentlyInUse = isCurrentlyInUse;
    }
}
