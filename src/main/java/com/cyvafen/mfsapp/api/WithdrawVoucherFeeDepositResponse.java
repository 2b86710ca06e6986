/*
 * Reads the fee, commission and receiver name from a successful fee-deposit reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawVoucherFeeDepositResponse extends ApiResponse {

    private float fee;
    private float commission;
    private String receiverName;

    @Override
    public void parse(JSONObject response, boolean success) {

        if (success) {
            try {
                // Fee and Commission are required and read in that order. If either is missing,
                // the fields after it keep their defaults of 0 or null. A missing ReceiverName
                // just becomes an empty string.
                fee = (float) response.getDouble("Fee");
                commission = (float) response.getDouble("Commission");
                receiverName = response.optString("ReceiverName");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public float getFee() {
        return fee;
    }

    public float getCommission() {
        return commission;
    }

    public String getReceiverName() {
        return receiverName;
    }
}
