/*
 * Holds one bank entry as plain text fields that the accessors store and return unchanged, with no
 * checks or conversion, so any value, including null, is kept as given.
 */
package com.cyvafen.mfsapp.model;

/**
 * A bank account linked to the wallet, or a bank reachable by USSD.
 */
public class Bank {

    /**
     * Every field starts null and stays null until its setter runs.
     */
    private String bankName;
    private String bankAccountNumber;
    private String bankCode;
    private String nickName;
    private String channelId;
    private String status;
    private String usddNumber;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The USSD number dialled to reach the bank.
     */
    public String getUsddNumber() {
        return usddNumber;
    }

    public void setUsddNumber(String usddNumber) {
        this.usddNumber = usddNumber;
    }
}
