/*
 * Holds one mini statement row as text fields. Every field starts as the empty string and no
 * accessor converts anything, so reading an unset value gives "" rather than null.
 */
package com.cyvafen.mfsapp.model;

/**
 * One line of the mini statement. Text fields start empty rather than null.
 */
public class MiniStatementInfo {

    /**
     * The empty defaults let callers join or compare these values without null checks, as long as
     * no setter is given null.
     */
    private String date = "";
    private String amount = "";
    private String type = "";
    private String from = "";
    private String to = "";
    private String to_entity = "";
    private String status = "";
    private String transactionId = "";
    private String wallet = "";

    /** The text the row's summary shows beside the type (ArrayAdapter writes it there). */
    @Override
    public String toString() {
        // Returns the same field as getTo, so an unset recipient gives empty text, while
        // setTo(null) makes this return null.
        return to;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTo_entity(String to_entity) {
        this.to_entity = to_entity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getWallet() {
        return wallet;
    }
}
