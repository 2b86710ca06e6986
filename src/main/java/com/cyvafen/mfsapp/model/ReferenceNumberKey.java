package com.cyvafen.mfsapp.model;

import android.os.Parcel;

/**
 * Describes one kind of reference a company or form field accepts: its label in each language
 * (inherited), the input type, the length limits and the bill parameters shown on confirmation.
 * Gson fills it from keys such as "Type", "IdType", "MinLength" and "MaxLength".
 */
public class ReferenceNumberKey extends LanguageDescriptions {

    private String Type;
    private String MinLength;
    private String MaxLength;
    private String[] ConfirmationParameters;

    /**
     * Reads the language texts first, then the fields of this class, in writeToParcel's order.
     */
    public ReferenceNumberKey(Parcel in) {
        // The parent's texts come first because writeToParcel writes them first; every read here
        // must match the write order field by field, or later fields get the wrong values.
        super(in);
        Type = in.readString();
        MinLength = in.readString();
        MaxLength = in.readString();
        // A null array written by writeStringArray comes back as null here.
        ConfirmationParameters = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(Type);
        dest.writeString(MinLength);
        dest.writeString(MaxLength);
        dest.writeStringArray(ConfirmationParameters);
    }

    /**
     * The platform finds the creator of a Parcelable by this field name, so it must stay CREATOR,
     * public and static.
     */
    public static final Creator<ReferenceNumberKey> CREATOR = new Creator<ReferenceNumberKey>() {
        public ReferenceNumberKey createFromParcel(Parcel in) {
            return new ReferenceNumberKey(in);
        }

        public ReferenceNumberKey[] newArray(int size) {
            return new ReferenceNumberKey[size];
        }
    };

    /**
     * "Text" or "Number"; null when the server sent no type.
     */
    public String getType() {
        return Type;
    }

    /**
     * Kept as text, so a numeric JSON value such as 1 reads as "1"; null when absent.
     */
    public String getMinLength() {
        return MinLength;
    }

    public String getMaxLength() {
        return MaxLength;
    }

    /**
     * Names of the bill's dynamic parameters to show on the confirmation screen, or null.
     */
    public String[] getConfirmationParameters() {
        return ConfirmationParameters;
    }
}
