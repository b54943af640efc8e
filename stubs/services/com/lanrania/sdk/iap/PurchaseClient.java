// Stand-in for the ONE store SDK's purchase client (com.lanrania.sdk.iap.PurchaseClient): a store that
// can't run here. It connects, lists the app's products, and ends every purchase flow unpaid
// (RESULT_USER_CANCELED). Only a test may set testPaid, to have a flow end paid.
package com.lanrania.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lanrania.sdk.base.Logger;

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

public class PurchaseClient {

    private static final String TAG = "PurchaseClient";

    /** Set by tests only: when true, a purchase flow ends paid instead of cancelled. */
    public static volatile boolean testPaid = false;

    public static final class ResponseCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_SERVICE_UNAVAILABLE = 2;
        public static final int RESULT_ITEM_UNAVAILABLE = 4;
        public static final int RESULT_DEVELOPER_ERROR = 5;
        public static final int RESULT_ITEM_NOT_OWNED = 8;
        public static final int RESULT_NEED_LOGIN = 10;
        public static final int RESULT_NEED_UPDATE = 11;

        private ResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    /** Purchases paid and not yet consumed, by token, for the running app. */
    static final class Owned {
        final Map<String, PurchaseData> byToken = new LinkedHashMap<>();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private PurchaseClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The key the store signs with; the stand-in store does not verify signatures. */
        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(context, listener);
        }
    }

    /**
     * Connects at once without any store app, so it never reports an error or calls
     * onServiceDisconnected; the real client binds to the store's service and can report both.
     */
    public void startConnection(PurchaseClientStateListener stateListener) {
        connected = true;
        Logger.v(TAG, "connected to the stand-in store");
        handler.post(() -> stateListener.onSetupFinished(result(ResponseCode.RESULT_OK, "")));
    }

    public void endConnection() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReady() {
        return connected;
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener detailsListener) {
        if (!connected) {
            handler.post(() -> detailsListener.onProductDetailsResponse(result(ResponseCode.RESULT_SERVICE_UNAVAILABLE, "not connected"), null));
            return;
        }
        List<ProductDetail> details = new ArrayList<>();
        for (String productId : params.getProductIdList()) {
            ProductDetail detail = findProduct(productId, params.getProductType());
            if (detail != null) details.add(detail);
        }
        handler.post(() -> detailsListener.onProductDetailsResponse(result(ResponseCode.RESULT_OK, ""), details));
    }

    /** Starts the purchase screen; its outcome reaches the PurchasesUpdatedListener. */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!connected) return result(ResponseCode.RESULT_SERVICE_UNAVAILABLE, "not connected");
        if (params.getProductId() == null) return result(ResponseCode.RESULT_DEVELOPER_ERROR, "product id missing");
        if (findProduct(params.getProductId(), params.getProductType()) == null) {
            return result(ResponseCode.RESULT_ITEM_UNAVAILABLE, "no such product: " + params.getProductId());
        }
        if (!testPaid) {
            handler.post(() -> listener.onPurchasesUpdated(result(ResponseCode.RESULT_USER_CANCELED, "purchase not paid"), null));
            return result(ResponseCode.RESULT_OK, "");
        }
        PurchaseData purchase = newPurchase(params);
        owned().byToken.put(purchase.getPurchaseToken(), purchase);
        List<PurchaseData> purchases = new ArrayList<>();
        purchases.add(purchase);
        handler.post(() -> listener.onPurchasesUpdated(result(ResponseCode.RESULT_OK, ""), purchases));
        return result(ResponseCode.RESULT_OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        PurchaseData purchase = params.getPurchaseData();
        boolean removed = purchase != null && owned().byToken.remove(purchase.getPurchaseToken()) != null;
        IapResult answer = removed ? result(ResponseCode.RESULT_OK, "") : result(ResponseCode.RESULT_ITEM_NOT_OWNED, "not owned");
        handler.post(() -> consumeListener.onConsumeResponse(answer, purchase));
    }

    /**
     * productType is ignored, so every owned purchase of any type is listed; the real query
     * returns only purchases of the requested type.
     */
    public void queryPurchasesAsync(String productType, PurchasesListener purchasesListener) {
        List<PurchaseData> purchases = new ArrayList<>(owned().byToken.values());
        handler.post(() -> purchasesListener.onPurchasesResponse(result(ResponseCode.RESULT_OK, ""), purchases));
    }

    /** The store answers with the code of its country. */
    public void getStoreInfoAsync(StoreInfoListener storeInfoListener) {
        String storeCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        handler.post(() -> storeInfoListener.onStoreInfoResponse(result(ResponseCode.RESULT_OK, ""),
                storeCode.isEmpty() ? Locale.getDefault().getCountry() : storeCode));
    }

    /** No store app to install or update here: the store is reported current. */
    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener resultListener) {
        handler.post(() -> resultListener.onResponse(result(ResponseCode.RESULT_OK, "")));
    }

    private static IapResult result(int code, String message) {
        return IapResult.newBuilder().setResponseCode(code).setMessage(message).build();
    }

    private static Owned owned() {
        return AppScope.get(Owned.class, Owned::new);
    }

    private static ProductDetail findProduct(String productId, String productType) {
        if (!ProductType.INAPP.equals(productType)) return null;
        // Products are built from the shared local catalogue and priced in won; the real client
        // asks the store's server for the products registered for the app.
        for (Object[] row : com.android.billingclient.api.BillingClient.CATALOGUE) { // both stores sell the same products
            if (row[0].equals(productId)) {
                int won = (Integer) row[2];
                try {
                    return new ProductDetail(new JSONObject()
                            .put("productId", productId)
                            .put("type", ProductType.INAPP)
                            .put("title", row[1])
                            .put("price", String.format(Locale.KOREA, "₩%,d", won))
                            .put("priceAmountMicros", won * 1_000_000L)
                            .put("priceCurrencyCode", "KRW")
                            .toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    private PurchaseData newPurchase(PurchaseFlowParams params) {
        try {
            String json = new JSONObject()
                    .put("orderId", "ORDER-" + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", params.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", params.getDeveloperPayload())
                    .put("quantity", 1)
                    .toString();
            return new PurchaseData(json, sign(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in store's signature: Base64 of the SHA-256 of the purchase JSON. */
    static String sign(String json) {
        try {
            // The real store signs with its private key, and apps check that signature with the
            // public key; a digest like this one would fail such a check.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
