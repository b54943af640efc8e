package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kr.norlarix.Application;
import kr.norlarix.NewCallActivity;
import kr.norlarix.purchases.activity.InAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleBillingHelper implements BillingUpdateListener {
    public static final Companion Companion = new Companion(null);

    public final Activity activity;
    public final Context context;
    public com.android.billingclient.api.a billingClient;
    public final BillingCallback resultListener;
    public final BillingCallback listener;
    public List skuDetailsList;
    public final String TAG = GoogleBillingHelper.class.getSimpleName();
    public final String productId;
    public final Application application;
    public boolean verifying;

    public GoogleBillingHelper(Activity activity, BillingCallback billingCallback, String productId) {
        super();
        activity.getClass();
        billingCallback.getClass();
        productId.getClass();

        this.activity = activity;
        this.listener = billingCallback;
        this.productId = productId;

        this.context = activity;
        this.resultListener = this.listener;

        final Context applicationContext = activity.getApplicationContext();
        applicationContext.getClass();
        this.application = (Application) applicationContext;

        this.billingClient = com.android.billingclient.api.a.e(activity)
                .b(BillingOptions.newBuilder().enable().build())
                .c(this)
                .a();
        this.billingClient.getClass();
        this.billingClient.h(new BillingStateListener() {
            @Override
            public void onSetupFinished(com.android.billingclient.api.d result) {
                result.getClass();
                if(result.c() != 0) {
                    Log.e(GoogleBillingHelper.this.TAG, "[In-app purchase] Error: Subscriptions aren't supported!");
                    GoogleBillingHelper helper = GoogleBillingHelper.this;
                    helper.resultListener.onError("SUBSCRIPTION_PURCHASE_NOT_AVAILABLE");
                } else {
                    GoogleBillingHelper helper = GoogleBillingHelper.this;
                    helper.resultListener.onRefreshRequested();
                    GoogleBillingHelper.this.queryInAppPurchases();
                }
            }

            @Override
            public void onServiceDisconnected() {
                Log.e(GoogleBillingHelper.this.TAG, "[In-app purchase] onServiceDisconnected!");
            }
        });
    }

    public static final Application getApplication(GoogleBillingHelper helper) {
        return helper.application;
    }

    public static final Context getContext(GoogleBillingHelper helper) {
        return helper.context;
    }

    public static final BillingCallback getResultListener(GoogleBillingHelper helper) {
        return helper.resultListener;
    }

    public static final String getTag(GoogleBillingHelper helper) {
        return helper.TAG;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d result, List purchases) {
        result.getClass();
        Log.e(this.TAG, "onPurchasesUpdated");
        if(result.c() == 0 && purchases != null) {
            Iterator iterator = purchases.iterator();
            while(iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                this.handlePurchase(purchase);
            }
        }
    }

    public static void onConsumeResponse(GoogleBillingHelper helper, com.android.billingclient.api.d result, String token) {
        result.getClass();
        token.getClass();
        int code = result.c();
        Log.e(helper.TAG, "consumePurchasedItemsAsync responseCode : " + code);
    }

    public final void acknowledgePurchase(Purchase purchase) {
        purchase.getClass();
        final ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        params.getClass();
        com.android.billingclient.api.a client = this.billingClient;
        client.getClass();
        client.a(params, (result, purchaseToken) -> onConsumeResponse(this, result, purchaseToken));
    }

    public static void onSkuDetailsResponse(
            GoogleBillingHelper helper,
            ArrayList list,
            com.android.billingclient.api.d result,
            SkuDetailsResult skuResult) {
        result.getClass();
        skuResult.getClass();
        if(result.c() == 0) {
            List details = skuResult.getSkuDetailsList();
            details.getClass();
            if(!((Collection) details).isEmpty()) {
                details = skuResult.getSkuDetailsList();
                details.getClass();
                Iterator iterator = details.iterator();
                while(iterator.hasNext()) {
                    final com.android.billingclient.api.e details2 = (com.android.billingclient.api.e) iterator.next();
                    helper.skuDetailsList = skuResult.getSkuDetailsList();
                    final String id = details2.d();
                    id.getClass();
                    final com.android.billingclient.api.e.b offerDetails = details2.b();
                    String offerToken;
                    if(offerDetails != null) {
                        offerToken = offerDetails.a();
                    } else {
                        offerToken = null;
                    }
                    final String type = details2.g();
                    type.getClass();
                    final String price = details2.a();
                    price.getClass();
                    final String description = details2.e();
                    description.getClass();
                    final SkuItem item = new SkuItem(id)
                            .setType(type)
                            .setPrice(price);
                    if(offerToken == null) {
                        offerToken = "";
                    }
                    final SkuItem item2 = item.setOfferToken(offerToken).setDescription(description);
                    boolean exists = false;
                    for(Object o : list) {
                        SkuItem skuItem = (SkuItem) o;
                        if(StringHelper.contains(skuItem.getSku(), item2.getSku(), false, 2, null) &&
                                !TextUtils.isEmpty(skuItem.getOfferToken())) {
                            exists = true;
                        }
                    }
                    if(!exists) {
                        list.add(item2);
                    }
                }
                helper.resultListener.onPurchasesLoaded(list);
                return;
            }
        }
        helper.resultListener.onError(
                helper.getResponseMessage(result.c()));
    }

    public final void querySkuDetails() {
        final ArrayList skuItems = new ArrayList();
        final ArrayList productIds = this.application.getServerNames();
        final ArrayList queryList = new ArrayList();
        Iterator iterator = productIds.iterator();
        iterator.getClass();
        while(iterator.hasNext()) {
            String productId = (String) iterator.next();
            queryList.add(com.android.billingclient.api.f.b.b()
                    .b(productId)
                    .c("inapp")
                    .a());
        }
        final com.android.billingclient.api.f queryParams = com.android.billingclient.api.f.a()
                .b(queryList)
                .a();
        queryParams.getClass();
        com.android.billingclient.api.a client = this.billingClient;
        if(client != null) {
            client.f(queryParams, (result, skuResult) -> onSkuDetailsResponse(this, skuItems, result, skuResult));
        }
    }

    public final void endConnection() {
        com.android.billingclient.api.a client = this.billingClient;
        if(client != null) {
            client.getClass();
            client.b();
            this.billingClient = null;
        }
    }

    public final com.android.billingclient.api.e findSkuDetails(String productId) {
        final String tag = this.TAG;
        final List details = this.skuDetailsList;
        Log.e(tag, "inAppSkuDetailsList size : " + String.valueOf(details != null ? details.size() : null));
        final List details2 = this.skuDetailsList;
        if(details2 == null) {
            return null;
        }
        com.android.billingclient.api.e item = null;
        details2.getClass();
        for(Object obj : details2) {
            com.android.billingclient.api.e candidate = (com.android.billingclient.api.e) obj;
            if(ClassUtil.areEqual(candidate.d(), productId)) {
                item = candidate;
            }
        }
        return item;
    }

    public static void onPurchasesQueried(
            GoogleBillingHelper helper,
            com.android.billingclient.api.d result,
            List purchases) {
        result.getClass();
        purchases.getClass();
        if(result.c() == 0) {
            Iterator it = purchases.iterator();
            while(it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                Log.e(helper.TAG, "getPurchasedItemsAsync INAPP purchase : " + purchase);
                int state = purchase.getPurchaseState();
                if(state == 1) {
                    helper.activity.runOnUiThread(() -> handlePurchaseOnUi(helper, purchase));
                }
            }
        }
    }

    public static final void handlePurchaseOnUi(GoogleBillingHelper helper, Purchase purchase) {
        purchase.getClass();
        helper.verifyPurchase(purchase);
    }

    public final void queryInAppPurchases() {
        QueryPurchasesParams.Builder builder =
                QueryPurchasesParams.newBuilder().setProductType("inapp");
        builder.getClass();
        com.android.billingclient.api.a client = this.billingClient;
        client.getClass();
        client.g(builder.build(), (result, purchases) -> onPurchasesQueried(this, result, purchases));
    }

    public final void handlePurchase(Purchase purchase) {
        Log.e(
                this.TAG,
                "purchaseState : " + purchase.getPurchaseState() + ", handlePurchase originalJson : " + purchase.getOriginalJson());
        int state = purchase.getPurchaseState();
        switch(state) {
            case 0 -> {
                this.resultListener.onError(
                        this.getResponseMessage(state));
                return;
            }
            case 1 -> {
                this.verifyPurchase(purchase);
                return;
            }
            case 2 -> {
                this.resultListener.onError(
                        this.getResponseMessage(state));
                return;
            }
            default -> {}
        }
    }

    public final void queryPurchases(String purchaseToken, String sku) {
        purchaseToken.getClass();
        final com.android.billingclient.api.a client = this.billingClient;
        client.getClass();
        if(!client.c()) {
            Log.e(this.TAG, "queryPurchases: BillingClient is not ready");
        }
        final com.android.billingclient.api.e itemPrice = this.findSkuDetails(purchaseToken);
        if(itemPrice != null) {
            this.verifying = false;
            final List productParamsList = CollectionUtils.listOf(com.android.billingclient.api.c.b.b()
                    .b(itemPrice)
                    .a());
            final com.android.billingclient.api.c flowParams = com.android.billingclient.api.c.b()
                    .b(productParamsList)
                    .a();
            flowParams.getClass();
            final com.android.billingclient.api.a launchClient = this.billingClient;
            launchClient.getClass();
            final Context context = this.context;
            context.getClass();
            final com.android.billingclient.api.d result = launchClient.d((Activity) context, flowParams);
            result.getClass();
            Log.e(this.TAG, "billingResult : " + result);
        }
    }

    public final String getResponseMessage(int responseCode) {
        switch(responseCode) {
            case 1:
                return "BILLING_RESPONSE_RESULT_USER_CANCELED";
            case 2:
                return "BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
            case 4:
                return "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
            case 5:
                return "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
            case 6:
                return "BILLING_RESPONSE_RESULT_ERROR";
            case 7:
                return "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
            case 8:
                return "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
            default:
                return "UNKNOWN_RESPONSE_CODE";
        }
    }

    public final void verifyPurchase(Purchase purchase) {
        if(!this.verifying) {
            this.verifying = true;
            final JSONObject jobj = new JSONObject();
            try {
                jobj.put("userId", this.application.getSession().userId);
                jobj.put("userNo", this.application.getSession().userNo);
            } catch(JSONException e) {
                Log.e(this.TAG, "JSONException : " + e);
            }
            Log.e(this.TAG, "verifySignatureAsync jobj : " + jobj);
            this.application.getUploadManager().inAppPurchase(this.context, this.application.getSession().userNo,
                    purchase.getOriginalJson(), purchase.getSignature(), new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(ApiClient.BaseResult result) {
                            result.getClass();
                            final ApiClient.PointResult pointResult = (ApiClient.PointResult) result;
                            GoogleBillingHelper.this.acknowledgePurchase(purchase);
                            GoogleBillingHelper.this.resultListener.onConnectionChanged(true);
                            final Class contextClass = GoogleBillingHelper.this.context.getClass();
                            if(ClassUtil.areEqual(contextClass, InAppActivity.class)) {
                                final Context context = GoogleBillingHelper.this.context;
                                context.getClass();
                                ((InAppActivity) context).updateDisplayMode(pointResult.getUserPoint() + pointResult.getPurchasedPoint());
                            } else {
                                if(ClassUtil.areEqual(contextClass, NewCallActivity.class)) {
                                    GoogleBillingHelper.this.application.removeFragment((BaseActivity) GoogleBillingHelper.this.context, GoogleBillingHelper.this.application.tagFragmentPopupChargeItemSelect, R.anim.ENTER_ANIM, R.anim.EXIT_ANIM);
                                    ToastUtil.showToast(GoogleBillingHelper.this.context, GoogleBillingHelper.this.context.getString(R.string.PURCHASE_COMPLETE));
                                    final Context context2 = GoogleBillingHelper.this.context;
                                    context2.getClass();
                                    ((NewCallActivity) context2).saveCallTime(pointResult.getUserPoint() + pointResult.getPurchasedPoint());
                                    return;
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            if(errorCode == 999) {
                                GoogleBillingHelper.this.acknowledgePurchase(purchase);
                            }
                            ToastUtil.showToast(GoogleBillingHelper.this.context, GoogleBillingHelper.this.context.getString(R.string.PURCHASE_FAILED));
                        }
                    });
        }
    }

    // Default-argument constructor: bit 2 of the mask selects an empty product id.
    public GoogleBillingHelper(Activity activity, BillingCallback billingCallback, String productId, int mask, ConstructorMarker marker) {
        this(activity, billingCallback, (mask & 4) != 0 ? "" : productId);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
