package com.quavavel.emojistemplate.inappbilling;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What Google Play answered: the details of the skus asked for and the skus the user owns. Empty
 * when the billing service could not be reached.
 */
public class Inventory {
    /**
     * Keyed by sku; for a sku given twice, the last details are kept.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * A set, so an owned sku listed twice counts once.
     */
    private final Set<String> purchases = new HashSet<>();

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }

    /**
     * Null when Play gave no details for the sku.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    void addPurchase(String sku) {
        purchases.add(sku);
    }
}
