/*
 * Keeps the transaction id from a successful agent cash-out confirmation reply.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentCashoutConfirmationResponse extends ApiResponse {

    private String transactionId;

    @Override
    public void parse(JSONObject response, boolean success) {

        // If the call failed or TransactionID is missing, transactionId stays null. The
        // JSONException is only printed and is not rethrown.
        if (success) {
            try {
                transactionId = response.getString("TransactionID");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTransactionId() {
        return transactionId;
    }
}
