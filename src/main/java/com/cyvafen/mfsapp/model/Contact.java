/*
 * A string map whose getters read name and phone from fixed keys, giving null when a key is
 * absent.
 */
package com.cyvafen.mfsapp.model;

import java.util.HashMap;

public class Contact extends HashMap<String, String> {

    public Contact() {
    }

    public String getContactName() {
        return get("PARAM_NAME");
    }

    public String getContactPhone() {
        return get("PARAM_PHONE");
    }
}
