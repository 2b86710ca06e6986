package com.cyvafen.mfsapp.model;

/**
 * Merchant payment record. Amount, fee and total are float and set separately; total is never
 * computed here from amount and fee.
 */
public class MerchantPaymet {

    private String MerchantID;
    private String MerchantName;
    private String TransactionDescription;
    private String ProductPicture;
    private float Amount;
    private float Fee;
    private float Total;
    private String TransactionID;
    private String TransactionDatetime;

    /**
     * @return the merchantID
     */
    public String getMerchantID() {
        return MerchantID;
    }

    /**
     * @param merchantID the merchantID to set
     */
    public void setMerchantID(String merchantID) {
        MerchantID = merchantID;
    }

    /**
     * @return the merchantName
     */
    public String getMerchantName() {
        return MerchantName;
    }

    /**
     * @param merchantName the merchantName to set
     */
    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    /**
     * @return the transactionDescription
     */
    public String getTransactionDescription() {
        return TransactionDescription;
    }

    /**
     * @param transactionDescription the transactionDescription to set
     */
    public void setTransactionDescription(String transactionDescription) {
        TransactionDescription = transactionDescription;
    }

    /**
     * @return the productPicture
     */
    public String getProductPicture() {
        return ProductPicture;
    }

    /**
     * @param productPicture the productPicture to set
     */
    public void setProductPicture(String productPicture) {
        ProductPicture = productPicture;
    }

    /**
     * @return the amount
     */
    public float getAmount() {
        return Amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(float amount) {
        Amount = amount;
    }

    /**
     * @return the fee
     */
    public float getFee() {
        return Fee;
    }

    /**
     * @param fee the fee to set
     */
    public void setFee(float fee) {
        Fee = fee;
    }

    /**
     * @return the total
     */
    public float getTotal() {
        return Total;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(float total) {
        Total = total;
    }

    /**
     * @return the transactionID
     */
    public String getTransactionID() {
        return TransactionID;
    }

    /**
     * @param transactionID the transactionID to set
     */
    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    /**
     * @return the transactionDatetime
     */
    public String getTransactionDatetime() {
        return TransactionDatetime;
    }

    /**
     * @param transactionDatetime the transactionDatetime to set
     */
    public void setTransactionDatetime(String transactionDatetime) {
        TransactionDatetime = transactionDatetime;
    }

}
