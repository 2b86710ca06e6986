package com.cyvafen.mfsapp.billpayment;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.utils.EncryptedStorge;

/**
 * A bill payment saved under a name of the user's choice, so it can be paid again with the same
 * company, reference and amount. Stored encrypted as its Gson JSON.
 */
public class BillFavorite implements EncryptedStorge.Encryptable {

    private String companyId;
    private String referenceType;
    private String referenceNumber;
    /**
     * Kept as the typed text; it is not parsed here.
     */
    private String amount;
    private String description;
    private String transactionDescription;

    /**
     * @param description the name the user gave the favorite
     * @param transactionDescription the description typed for the payment
     */
    public BillFavorite(String companyId, String referenceType, String referenceNumber,
            String amount, String description, String transactionDescription) {
        this.companyId = companyId;
        this.referenceType = referenceType;
        this.referenceNumber = referenceNumber;
        this.amount = amount;
        this.description = description;
        this.transactionDescription = transactionDescription;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toJson() {
        // Gson writes every field by name, including transactionDescription, which has no getter.
        // Renaming a field changes the stored key, and favorites saved before would no longer fill
        // it.
        return new Gson().toJson(this);
    }
}
