/*
 * Company holds one company's settings: ids, names, a logo, flags and integer positions and
 * lengths. It keeps its reference-number keys twice, in list and in the RNK array. list is what
 * addReferneceNumberKey and setReferneceNumberKey change, and getRNK and getReferneceDescription
 * rebuild RNK from it. writeToParcel sends RNK as it stands, and the Parcel constructor refills
 * list from the RNK it reads. Keys added to list after the last rebuild of RNK are therefore not
 * parcelled.
 */
package com.cyvafen.mfsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class Company implements Parcelable {

    private String CoID;
    private ReferenceNumberKey[] RNK;
    private String CatID;
    private String LN;
    private String RNHIN;
    private boolean AR;
    private String CN;
    private String CD;
    private boolean BC_ENABLED;
    private int BC_POS;
    private int BC_LEN;
    private String BC_SRP;
    private int AM_POS;
    private int AM_INT;
    private int AM_DEC;
    private String AM_SRP;
    private boolean VB_ENABLED;
    private boolean AM_EDITABLE;
    /**
     * Both constructors create this list, so it starts empty rather than null; it is not written
     * to the parcel itself.
     */
    ArrayList<ReferenceNumberKey> list;
    /**
     * Not written by writeToParcel, so it is null on a Company rebuilt from a parcel.
     */
    private String favoriteReference;

    /**
     * Overwrites RNK with a copy of list, which setReferneceNumberKey keeps in step with RNK.
     * An empty list gives an empty array, never null.
     */
    public ReferenceNumberKey[] getRNK()
    {
        RNK=new ReferenceNumberKey[list.size()];
        for (int i=0;i<list.size();i++)
        {
            RNK[i]=list.get(i);
        }
        return  RNK;
    }

    /**
     * RNK stays null until getRNK, getReferneceDescription or setReferneceNumberKey assigns it.
     */
    public Company() {
        list=new ArrayList<ReferenceNumberKey>();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. The list is filled from
     * the RNK that was read, so getRNK returns the parcelled keys.
     */
    public Company(Parcel in) {
        list=new ArrayList<ReferenceNumberKey>();
        CoID = in.readString();
        // The parcelled array is copied into a ReferenceNumberKey[]; it must hold only that type.
        Parcelable[] keys = in.readParcelableArray(ReferenceNumberKey.class.getClassLoader());
        RNK = keys == null ? null : Arrays.copyOf(keys, keys.length, ReferenceNumberKey[].class);
        if (RNK != null) {
            Collections.addAll(list, RNK);
        }
        CatID = in.readString();
        LN = in.readString();
        RNHIN = in.readString();
        AR = in.readByte() != 0;
        CN = in.readString();
        CD = in.readString();
        BC_ENABLED = in.readByte() != 0;
        BC_POS = in.readInt();
        BC_LEN = in.readInt();
        BC_SRP = in.readString();
        AM_POS = in.readInt();
        AM_INT = in.readInt();
        AM_DEC = in.readInt();
        AM_SRP = in.readString();
        VB_ENABLED = in.readByte() != 0;
        AM_EDITABLE = in.readByte() != 0;
    }


    public String getId() {
        return CoID;
    }

    public void setId(String CoID) {
        this.CoID = CoID;
    }

    /**
     * Rebuilds RNK from list the same way getRNK does, then returns the first key, or null when
     * list is empty; for keys A then B it returns A.
     */
    public ReferenceNumberKey getReferneceDescription() {
        RNK=new ReferenceNumberKey[list.size()];
        for (int i=0;i<list.size();i++)
        {
            RNK[i]=list.get(i);
        }
        return (RNK != null && RNK.length > 0) ? RNK[0] : null;
    }

    /**
     * Sets RNK and replaces list with the same keys, so later getRNK or getReferneceDescription
     * calls return them.
     */
    public void setReferneceNumberKey(ReferenceNumberKey[] key) {
        // Holds the caller's array itself, so changes the caller makes to it show in RNK until RNK
        // is next rebuilt from list.
        this.RNK = key;
        list.clear();
        // A null array leaves list empty, so a later getRNK returns a zero-length array while RNK
        // was null until then.
        if (key != null) {
            Collections.addAll(list, key);
        }
    }

    /**
     * Changes only list; RNK picks the key up on the next getRNK or getReferneceDescription call.
     */
    public void addReferneceNumberKey(ReferenceNumberKey key) {
        list.add(key);
    }

    public String getCategoryId() {
        return CatID;
    }

    public void setCategoryId(String CatID) {
        this.CatID = CatID;
    }

    public String getLogoName() {
        return LN;
    }

    public void setLogoName(String LogoName) {
        this.LN = LogoName;
    }

    public String getReferneceNumberHelpImageName() {
        return RNHIN;
    }

    public void setReferneceNumberHelpImageName(String ReferneceNumberHelpImageName) {
        this.RNHIN = ReferneceNumberHelpImageName;
    }

    public boolean getAmountRequired() {
        return AR;
    }

    public void setAmountRequired(boolean AmountRequired) {
        this.AR = AmountRequired;
    }

    public String getCompanyName() {
        return CN;
    }

    public void setCompanyName(String CompanyName) {
        this.CN = CompanyName;
    }

    public String getCompanyDescription() {
        return CD;
    }

    public void setCompanyDescription(String CompanyDescription) {
        this.CD = CompanyDescription;
    }

    /**
     * Builds a new Company by turning this one into JSON with Gson and parsing it back, so the
     * copy shares no nested key objects with this one.
     */
    public Object clone() {
        Gson cloneGson = new Gson();
        return cloneGson.fromJson(cloneGson.toJson(this), Company.class);
    }

    /**
     * The write order must match the Parcel constructor's read order exactly; booleans go out as
     * one byte, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CoID);
        dest.writeParcelableArray(RNK, 1);
        dest.writeString(CatID);
        dest.writeString(LN);
        dest.writeString(RNHIN);
        dest.writeByte((byte) (AR ? 1 : 0));
        dest.writeString(CN);
        dest.writeString(CD);
        dest.writeByte((byte) (BC_ENABLED ? 1 : 0));
        dest.writeInt(BC_POS);
        dest.writeInt(BC_LEN);
        dest.writeString(BC_SRP);
        dest.writeInt(AM_POS);
        dest.writeInt(AM_INT);
        dest.writeInt(AM_DEC);
        dest.writeString(AM_SRP);
        dest.writeByte((byte) (VB_ENABLED ? 1 : 0));
        dest.writeByte((byte) (AM_EDITABLE ? 1 : 0));
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; it hands each parcel to the
     * Parcel constructor.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        public Company createFromParcel(Parcel in) {
            Company company = new Company(in);
            return company;
        }

        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    public int getBC_LEN() {
        return BC_LEN;
    }

    public int getBC_POS() {
        return BC_POS;
    }

    public String getBC_SRP() {
        return BC_SRP;
    }

    public int getAM_POS() {
        return AM_POS;
    }

    public int getAM_INT() {
        return AM_INT;
    }

    public int getAM_DEC() {
        return AM_DEC;
    }

    public String getAM_SRP() {
        return AM_SRP;
    }

    public void setBC_SRP(String bC_SRP) {
        BC_SRP = bC_SRP;
    }

    public void setBC_POS(int bC_POS) {
        BC_POS = bC_POS;
    }

    public void setBC_LEN(int bC_LEN) {
        BC_LEN = bC_LEN;
    }

    public void setAM_SRP(String aM_SRP) {
        AM_SRP = aM_SRP;
    }

    public void setAM_POS(int aM_POS) {
        AM_POS = aM_POS;
    }

    public void setAM_INT(int aM_INT) {
        AM_INT = aM_INT;
    }

    public void setAM_DEC(int aM_DEC) {
        AM_DEC = aM_DEC;
    }

    /**
     * @return the bC_ENABLED
     */
    public boolean getBC_ENABLED() {
        return BC_ENABLED;
    }

    /**
     * @param bC_ENABLED the bC_ENABLED to set
     */
    public void setBC_ENABLED(boolean bC_ENABLED) {
        BC_ENABLED = bC_ENABLED;
    }

    /**
     * @return the vB_ENABLED
     */
    public boolean isVB_ENABLED() {
        return VB_ENABLED;
    }

    /**
     * @param vB_ENABLED the vB_ENABLED to set
     */
    public void setVB_ENABLED(boolean vB_ENABLED) {
        VB_ENABLED = vB_ENABLED;
    }

    /**
     * @return the aM_EDITABLE
     */
    public boolean isAM_EDITABLE() {
        return AM_EDITABLE;
    }

    /**
     * @param aM_EDITABLE the aM_EDITABLE to set
     */
    public void setAM_EDITABLE(boolean aM_EDITABLE) {
        AM_EDITABLE = aM_EDITABLE;
    }

    public void setFavoriteReference(String favoriteReference) {
        this.favoriteReference = favoriteReference;
    }

    public String getFavoriteReference() {
        return favoriteReference;
    }

}
