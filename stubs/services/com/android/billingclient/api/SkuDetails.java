// Stand-in for Play Billing's (older) SKU details (com.android.billingclient.api.SkuDetails), read from the store's
// product JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getType() {
        return parsed.optString("type");
    }

    public String getTitle() {
        return parsed.optString("title");
    }

    public String getDescription() {
        return parsed.optString("description");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
