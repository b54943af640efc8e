// Stand-in for Play Billing's purchase record (com.android.billingclient.api.Purchase): the store's purchase JSON and
// its signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public String getPackageName() {
        return parsed.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        products.add(parsed.optString("productId"));
        return products;
    }

    /** The (older) single product id of the purchase. */
    public String getSku() {
        return parsed.optString("productId");
    }

    public long getPurchaseTime() {
        return parsed.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    /** In the JSON, 0 is purchased and 4 pending. */
    public int getPurchaseState() {
        // The real class reports PURCHASED for any JSON state other than 4. Here only 0 gives
        // PURCHASED, and a missing state (default 1) or any other value gives UNSPECIFIED_STATE.
        switch (parsed.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
