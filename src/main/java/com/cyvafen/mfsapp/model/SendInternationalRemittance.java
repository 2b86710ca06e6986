/*
 * Holds receiver details and three money amounts for an international transfer, each stored as a
 * plain string. Getters and setters only pass the values through, so no parsing, rounding or check
 * that the total matches the amounts happens here.
 */
package com.cyvafen.mfsapp.model;

public class SendInternationalRemittance {

    private String ReceiverName;
    private String ReceiverID;
    private String ReceiverCountry;
    /**
     * Amounts are kept as text, so any number formatting or currency conversion is left to the
     * code that fills or reads them.
     */
    private String AmountForeignCurrency;
    private String AmountLocalCurrency;
    private String TotalLocalCurrency;


    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        this.ReceiverName = receiverName;
    }

    public String getReceiverID() {
        return ReceiverID;
    }

    public void setReceiverID(String receiverID) {
        this.ReceiverID = receiverID;
    }

    public String getReceiverCountry() {
        return ReceiverCountry;
    }

    public void setReceiverCountry(String receiverCountry) {
        this.ReceiverCountry = receiverCountry;
    }

    public String getAmountForeignCurrency() {
        return AmountForeignCurrency;
    }

    public void setAmountForeignCurrency(String amountForeignCurrency) {
        this.AmountForeignCurrency = amountForeignCurrency;
    }

    public String getAmountLocalCurrency() {
        return AmountLocalCurrency;
    }

    public void setAmountLocalCurrency(String amountLocalCurrency) {
        this.AmountLocalCurrency = amountLocalCurrency;
    }

    public String getTotalLocalCurrency() {
        return TotalLocalCurrency;
    }

    public void setTotalLocalCurrency(String totalLocalCurrency) {
        this.TotalLocalCurrency = totalLocalCurrency;
    }
}
