package com.quavavel.emojistemplate.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as Google Play describes it: its sku and its price, read from the JSON of a details
 * answer.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Both keys must be present, else getString throws JSONException and IabHelper's query stops
     * there.
     */
    public SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.getString("productId");
        price = object.getString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
