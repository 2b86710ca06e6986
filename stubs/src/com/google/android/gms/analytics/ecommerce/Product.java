/*
 * Plain stand-in for com.google.android.gms.analytics.ecommerce.Product (play-services-analytics),
 * an outside library that can't be had here. Only the setters the app calls, under the real API's
 * names.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> values = new HashMap<String, String>();

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setPrice(double price) {
        return put("pr", Double.toString(price));
    }

    public Product setQuantity(int quantity) {
        return put("qt", Integer.toString(quantity));
    }

    private Product put(String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
        return this;
    }

    /** The product's hit parameters under the given prefix, such as "&pr1". */
    public Map<String, String> toParams(String prefix) {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            params.put(prefix + e.getKey(), e.getValue());
        }
        return params;
    }
}
