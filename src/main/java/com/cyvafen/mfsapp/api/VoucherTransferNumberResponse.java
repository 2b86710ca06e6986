/*
 * Reads the voucher amount and the sender name from a successful reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherTransferNumberResponse extends ApiResponse {

    private float amount;
    private String senderName;

    @Override
    public void parse(JSONObject response, boolean success) {

        if (success) {
            try {
                amount = (float) response.getDouble("Amount");
                // Amount is required but SenderName is optional. A missing name becomes an empty
                // string, while a missing Amount skips this line and leaves senderName null.
                senderName = response.optString("SenderName");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public float getAmount() {
        return amount;
    }

    public String getSenderName() {
        return senderName;
    }

}
