/*
 * Keeps the "TransactionID" string of a valid reply; the ID stays null when the reply is invalid
 * or lacks that key.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyToAnyTransferResponse extends ApiResponse {


    private String  transactionId;

    @Override
    public void parse(JSONObject json, boolean isValid) {

        if(isValid){

            try {
                transactionId = json.getString("TransactionID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTransactionId(){
        return transactionId;
    }

}
