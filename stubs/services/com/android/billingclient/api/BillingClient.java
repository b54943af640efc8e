// Stand-in for Play Billing's client (com.android.billingclient.api.BillingClient): a store that can't
// run here. It connects, lists the app's products, and ends every purchase flow unpaid
// (USER_CANCELED). Only a test may set testPaid, to have a flow end paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.AppScope;

public class BillingClient {

    /** Set by tests only: when true, a purchase flow ends paid instead of cancelled. */
    public static volatile boolean testPaid = false;

    /** The store's catalogue of this app's products (the server's products; the ONE store's too): id, title, price in won. */
    public static final Object[][] CATALOGUE = {
            {"nmc_01", "1,000 포인트", 1100},
            {"nmc_02", "3,000 포인트+100 보너스", 3300},
            {"nmc_03", "5,000 포인트+300 보너스", 5500},
            {"nmc_04", "10,000 포인트+1,000 보너스", 11000},
            {"nmc_05", "30,000 포인트+4,000 보너스", 33000},
            {"nmc_06", "50,000 포인트+8,000 보너스", 55000},
    };

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** Purchases paid and not yet consumed, by token, for the running app. */
    static final class Owned {
        final Map<String, Purchase> byToken = new LinkedHashMap<>();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the real builder, which throws when enablePendingPurchases was never called,
         * build() here only checks the context and the listener, and both enablePendingPurchases
         * overloads do nothing, so their PendingPurchasesParams argument is ignored.
         */
        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        // This always reports OK, with no store behind it. The real client binds to the Play Store
        // service, can report errors such as BILLING_UNAVAILABLE, and may later call
        // onBillingServiceDisconnected, which this stub never calls.
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return connected;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        if (connected) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                JSONObject json = productJson(product.getProductId(), product.getProductType());
                if (json == null) continue;
                try {
                    details.add(new ProductDetails(json.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        BillingResult answer = connected ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        handler.post(() -> detailsListener.onProductDetailsResponse(answer, new QueryProductDetailsResult(details)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        ArrayList<SkuDetails> details = new ArrayList<>();
        if (connected) {
            for (String sku : params.getSkusList()) {
                JSONObject json = productJson(sku, params.getSkuType());
                if (json == null) continue;
                try {
                    details.add(new SkuDetails(json.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        BillingResult answer = connected ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        handler.post(() -> detailsListener.onSkuDetailsResponse(answer, connected ? details : null));
    }

    /** Starts the purchase screen; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        String productId = params.productId();
        if (productId == null) return result(BillingResponseCode.DEVELOPER_ERROR, "no product given");
        if (productJson(productId, ProductType.INAPP) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "no such product: " + productId);
        }
        if (!testPaid) {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "purchase not paid"), null));
            return result(BillingResponseCode.OK, "");
        }
        Purchase purchase = newPurchase(productId);
        owned().byToken.put(purchase.getPurchaseToken(), purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * This ignores the connected flag, so it answers even before startConnection or after
     * endConnection, unlike the real client, which reports SERVICE_DISCONNECTED there.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String token = params.getPurchaseToken();
        BillingResult answer = owned().byToken.remove(token) != null
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        handler.post(() -> consumeListener.onConsumeResponse(answer, token));
    }

    /**
     * This ignores the connected flag as well, unlike the real client. Any product type other than
     * INAPP gets an empty list with OK.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned().byToken.values()) {
            if (ProductType.INAPP.equals(params.getProductType())) purchases.add(purchase);
        }
        handler.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static Owned owned() {
        return AppScope.get(Owned.class, Owned::new);
    }

    /** The store's JSON for one product of the catalogue, or null when it has none by that id and type. */
    private static JSONObject productJson(String productId, String productType) {
        if (!ProductType.INAPP.equals(productType)) return null;
        for (Object[] row : CATALOGUE) {
            if (!row[0].equals(productId)) continue;
            int won = (Integer) row[2];
            String price = String.format(Locale.KOREA, "₩%,d", won);
            try {
                return new JSONObject()
                        .put("productId", productId)
                        .put("type", productType)
                        .put("title", row[1])
                        .put("name", row[1])
                        .put("description", row[1])
                        .put("price", price)
                        .put("price_amount_micros", won * 1_000_000L)
                        .put("price_currency_code", "KRW")
                        .put("oneTimePurchaseOfferDetails", new JSONObject()
                                .put("formattedPrice", price)
                                .put("priceAmountMicros", won * 1_000_000L)
                                .put("priceCurrencyCode", "KRW")
                                .put("offerToken", "offer-" + productId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private Purchase newPurchase(String productId) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("acknowledged", false)
                    .toString();
            return new Purchase(json, sign(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in store's signature: Base64 of the SHA-256 of the purchase JSON. */
    private static String sign(String json) {
        try {
            // Real Play purchases carry an RSA signature made with the app's key held by Play. A
            // check of this hash against the app's public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
