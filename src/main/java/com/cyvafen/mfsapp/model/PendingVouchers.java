package com.cyvafen.mfsapp.model;

/**
 * One voucher the user generated that has not been cashed yet. Gson fills it from the keys
 * "VoucherID", "Amount", "VoucherDateTime", "RecipientMSISDN", "RecipientName" and
 * "RecipientLastName".
 */
public class PendingVouchers {

    private String VoucherID;
    /**
     * Boxed so a voucher without the key reads as null rather than 0; Utils.moneyFormater(Float)
     * shows null as empty text.
     */
    private Float Amount;
    private String VoucherDateTime;
    private String RecipientMSISDN;
    private String RecipientName;
    private String RecipientLastName;

    public String getVoucherID() {
        return VoucherID;
    }

    public Float getAmount() {
        return Amount;
    }

    public String getVoucherDateTime() {
        return VoucherDateTime;
    }

    public String getRecipientMSISDN() {
        return RecipientMSISDN;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getRecipientLastName() {
        return RecipientLastName;
    }
}
