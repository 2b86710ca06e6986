package com.cyvafen.mfsapp.model;

/**
 * Product reported to analytics with a completed transaction: a readable name and a SKU code.
 */
public class EcommerceProduct {

    /**
     * Both are final and set only by the constructor, so a product never changes; null is accepted
     * for either.
     */
    private final String name;
    private final String sku;

    public EcommerceProduct(String name, String sku) {
        this.name = name;
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }
}
