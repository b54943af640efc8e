// Stand-in for the ONE store SDK's product record (com.lanrania.sdk.iap.ProductDetail), read from
// the store's product JSON.
package com.lanrania.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail {

    private final String originalJson;
    private final JSONObject json;

    public ProductDetail(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** The formatted price, e.g. "₩1,100". */
    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("priceAmountMicros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("priceCurrencyCode");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "ProductDetail: " + originalJson;
    }
}
