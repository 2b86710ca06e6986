package com.cyvafen.mfsapp.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.adapters.BankFavoriteEntry;
import com.cyvafen.mfsapp.utils.EncryptedStorge;

/**
 * A bank account the user saved as a favorite, stored encrypted as its Gson JSON.
 */
public class SavedBank implements EncryptedStorge.Encryptable {

    /**
     * Only Gson fills these, from the stored JSON; the class has no setter or constructor.
     */
    private String bankCode;
    private String description;
    private String ussdCode;
    private String accountNumber;

    public String getBankCode() {
        return bankCode;
    }

    public String getDescription() {
        return description;
    }

    public String getUssdCode() {
        return ussdCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * True when the entry was built from this saved item: same bank code (case ignored), same
     * account number and same description.
     */
    public boolean matches(BankFavoriteEntry entry) {
        // Two null account numbers, or two null descriptions, count as equal. An entry with a null
        // code never matches.
        return entry != null
                && entry.getCode() != null && entry.getCode().equalsIgnoreCase(bankCode)
                && TextUtils.equals(entry.getAccountNumber(), accountNumber)
                && TextUtils.equals(entry.getDescription(), description);
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
