/*
 * Wraps the Play Billing client for one activity. The constructor builds and connects a
 * BillingClient, and once setup succeeds it asks the callback to refresh and queries existing
 * in-app purchases. querySkuDetails loads details for the application's server product names into
 * skuDetailsList and reports SkuItems to the callback, and queryPurchases later looks up one of
 * those details and launches the purchase flow. Purchased items from onPurchasesUpdated or the
 * startup query go to verifyPurchase, which sends them to the app's API client and, on success,
 * consumes them and updates the hosting activity.
 */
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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kr.norlarix.Application;
import kr.norlarix.NewCallActivity;
import kr.norlarix.purchases.activity.InAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleBillingHelper implements PurchasesUpdatedListener {
    public static final Companion Companion = new Companion(null);

    public final Activity activity;
    public final Context context;
    /**
     * endConnection sets this to null; querySkuDetails checks for that, but the other methods that
     * use the client must not be called after endConnection, because they dereference it.
     */
    public BillingClient billingClient;
    /**
     * Holds the same callback object as listener; every callback in this class goes through this
     * field.
     */
    public final BillingCallback resultListener;
    public final BillingCallback listener;
    /**
     * Raw ProductDetails from the last successful detail query; null until then, and
     * findSkuDetails returns null while it is null.
     */
    public List skuDetailsList;
    public final String TAG = GoogleBillingHelper.class.getSimpleName();
    public final String productId;
    public final Application application;
    /**
     * Blocks repeated verification: set by verifyPurchase and cleared only when queryPurchases
     * launches a new flow.
     */
    public boolean verifying;

    public GoogleBillingHelper(Activity activity, BillingCallback billingCallback, String productId) {
        super();
        // Each getClass() call here works only as a null check: a null argument throws
        // NullPointerException before any field is set.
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
        // The application context must be the app's own Application subclass, or this cast fails.
        this.application = (Application) applicationContext;

        // Registering this as the listener routes every purchase update from the flow to
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
        this.billingClient.getClass();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                result.getClass();
                // Any setup response code other than 0 (OK) is reported with the fixed
                // SUBSCRIPTION_PURCHASE_NOT_AVAILABLE string; the numeric code is not passed on.
                if(result.getResponseCode() != 0) {
                    Log.e(GoogleBillingHelper.this.TAG, "[In-app purchase] Error: Subscriptions aren't supported!");
                    GoogleBillingHelper helper = GoogleBillingHelper.this;
                    helper.resultListener.onError("SUBSCRIPTION_PURCHASE_NOT_AVAILABLE");
                } else {
                    GoogleBillingHelper helper = GoogleBillingHelper.this;
                    // After a successful setup the callback refreshes first, and then owned in-app
                    // purchases are queried so earlier purchases can be verified.
                    helper.resultListener.onRefreshRequested();
                    GoogleBillingHelper.this.queryInAppPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; nothing reconnects, so later calls work with a
                // disconnected client.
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
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        result.getClass();
        Log.e(this.TAG, "onPurchasesUpdated");
        // Only an OK result with a non-null list is handled; cancellations and errors arriving
        // here are dropped after the log line.
        if(result.getResponseCode() == 0 && purchases != null) {
            Iterator iterator = purchases.iterator();
            while(iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                this.handlePurchase(purchase);
            }
        }
    }

    /**
     * Completion handler for consumeAsync; the response code is only logged and no callback is
     * told.
     */
    public static void onConsumeResponse(GoogleBillingHelper helper, BillingResult result, String token) {
        result.getClass();
        token.getClass();
        int code = result.getResponseCode();
        Log.e(helper.TAG, "consumePurchasedItemsAsync responseCode : " + code);
    }

    /**
     * Consumes rather than only acknowledges: consumeAsync marks the one-time item as used so it
     * can be bought again.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        purchase.getClass();
        final ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        params.getClass();
        BillingClient client = this.billingClient;
        client.getClass();
        client.consumeAsync(params, (result, purchaseToken) -> onConsumeResponse(this, result, purchaseToken));
    }

    /**
     * list is the fresh skuItems list that querySkuDetails creates for each query.
     */
    public static void onSkuDetailsResponse(
            GoogleBillingHelper helper,
            ArrayList list,
            BillingResult result,
            QueryProductDetailsResult skuResult) {
        result.getClass();
        skuResult.getClass();
        // Only an OK response with a non-empty list reaches onPurchasesLoaded; an empty OK result
        // goes to onError with getResponseMessage(0), which is UNKNOWN_RESPONSE_CODE.
        if(result.getResponseCode() == 0) {
            List details = skuResult.getProductDetailsList();
            details.getClass();
            if(!((Collection) details).isEmpty()) {
                details = skuResult.getProductDetailsList();
                details.getClass();
                Iterator iterator = details.iterator();
                while(iterator.hasNext()) {
                    final ProductDetails details2 = (ProductDetails) iterator.next();
                    // Stores the whole result list, not this item, so assigning it for each item
                    // has the same effect as assigning it once.
                    helper.skuDetailsList = skuResult.getProductDetailsList();
                    final String id = details2.getProductId();
                    id.getClass();
                    final ProductDetails.OneTimePurchaseOfferDetails offerDetails = details2.getOneTimePurchaseOfferDetails();
                    String offerToken;
                    if(offerDetails != null) {
                        offerToken = offerDetails.getOfferToken();
                    } else {
                        offerToken = null;
                    }
                    final String type = details2.getProductType();
                    type.getClass();
                    // Products without one-time offer details get an empty price, and their offer
                    // token is turned into an empty string below.
                    final String price = offerDetails != null ? offerDetails.getFormattedPrice() : "";
                    price.getClass();
                    final String description = details2.getTitle();
                    description.getClass();
                    final SkuItem item = new SkuItem(id)
                            .setType(type)
                            .setPrice(price);
                    if(offerToken == null) {
                        offerToken = "";
                    }
                    final SkuItem item2 = item.setOfferToken(offerToken).setDescription(description);
                    boolean exists = false;
                    // An item is skipped when an existing entry's sku contains its id as a
                    // substring and that entry has a non-empty offer token; for example, a stored
                    // "coin_100" with a token blocks a later "coin_10".
                    for(Object o : list) {
                        SkuItem skuItem = (SkuItem) o;
                        if(skuItem.getSku().contains(item2.getSku()) &&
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
        // The same path handles failed responses, for example code 2 gives
        // BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE.
        helper.resultListener.onError(
                helper.getResponseMessage(result.getResponseCode()));
    }

    public final void querySkuDetails() {
        final ArrayList skuItems = new ArrayList();
        // The product ids come from the application, and each one is queried as an in-app product.
        final ArrayList productIds = this.application.getServerNames();
        final ArrayList queryList = new ArrayList();
        Iterator iterator = productIds.iterator();
        iterator.getClass();
        while(iterator.hasNext()) {
            String productId = (String) iterator.next();
            queryList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .build());
        }
        final QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(queryList)
                .build();
        queryParams.getClass();
        BillingClient client = this.billingClient;
        // After endConnection the query is skipped and no callback is ever made.
        if(client != null) {
            client.queryProductDetailsAsync(queryParams, (result, skuResult) -> onSkuDetailsResponse(this, skuItems, result, skuResult));
        }
    }

    public final void endConnection() {
        BillingClient client = this.billingClient;
        // A second call finds the client already null and does nothing.
        if(client != null) {
            client.getClass();
            client.endConnection();
            this.billingClient = null;
        }
    }

    public final ProductDetails findSkuDetails(String productId) {
        final String tag = this.TAG;
        final List details = this.skuDetailsList;
        // The logged size reads "null" when no details have been loaded yet.
        Log.e(tag, "inAppSkuDetailsList size : " + String.valueOf(details != null ? details.size() : null));
        final List details2 = this.skuDetailsList;
        if(details2 == null) {
            return null;
        }
        ProductDetails item = null;
        details2.getClass();
        // The loop does not stop at a match, so if several details share an id the last one wins.
        for(Object obj : details2) {
            ProductDetails candidate = (ProductDetails) obj;
            if(java.util.Objects.equals(candidate.getProductId(), productId)) {
                item = candidate;
            }
        }
        return item;
    }

    public static void onPurchasesQueried(
            GoogleBillingHelper helper,
            BillingResult result,
            List purchases) {
        result.getClass();
        purchases.getClass();
        if(result.getResponseCode() == 0) {
            Iterator it = purchases.iterator();
            while(it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                Log.e(helper.TAG, "getPurchasedItemsAsync INAPP purchase : " + purchase);
                int state = purchase.getPurchaseState();
                // State 1 is PURCHASED; pending and unspecified purchases from the startup query
                // are ignored.
                if(state == 1) {
                    // Verification is posted to the activity's UI thread, because its success path
                    // changes the activity's views and fragments.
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
        BillingClient client = this.billingClient;
        client.getClass();
        // Results arrive in onPurchasesQueried; the client must still be connected, since a null
        // client throws here.
        client.queryPurchasesAsync(builder.build(), (result, purchases) -> onPurchasesQueried(this, result, purchases));
    }

    public final void handlePurchase(Purchase purchase) {
        Log.e(
                this.TAG,
                "purchaseState : " + purchase.getPurchaseState() + ", handlePurchase originalJson : " + purchase.getOriginalJson());
        int state = purchase.getPurchaseState();
        // The purchase state is passed on as a response code: state 2 (pending) gives
        // BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE and state 0 gives UNKNOWN_RESPONSE_CODE;
        // other states do nothing.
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
        // The first argument is the product id handed to findSkuDetails; if no details for it were
        // loaded, for example before querySkuDetails returned, no flow is launched.
        purchaseToken.getClass();
        final BillingClient client = this.billingClient;
        client.getClass();
        // A client that is not ready is only logged; the lookup and launch still go ahead.
        if(!client.isReady()) {
            Log.e(this.TAG, "queryPurchases: BillingClient is not ready");
        }
        final ProductDetails itemPrice = this.findSkuDetails(purchaseToken);
        if(itemPrice != null) {
            // Clears the guard so the purchase that comes from this new flow can be verified.
            this.verifying = false;
            final List productParamsList = java.util.Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(itemPrice)
                    .build());
            final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productParamsList)
                    .build();
            flowParams.getClass();
            final BillingClient launchClient = this.billingClient;
            launchClient.getClass();
            final Context context = this.context;
            context.getClass();
            // The context must be an Activity; the result is only logged, and the purchase outcome
            // arrives later in onPurchasesUpdated.
            final BillingResult result = launchClient.launchBillingFlow((Activity) context, flowParams);
            result.getClass();
            Log.e(this.TAG, "billingResult : " + result);
        }
    }

    /**
     * Maps billing response codes 1 to 8 to text; 0 and any other code give UNKNOWN_RESPONSE_CODE.
     */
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
        // Calls made while verifying is true are dropped, and the flag stays true after the server
        // answers until queryPurchases clears it.
        if(!this.verifying) {
            this.verifying = true;
            // This JSON is only logged; the request below sends userNo, the purchase JSON and its
            // signature.
            final JSONObject jobj = new JSONObject();
            try {
                jobj.put("userId", this.application.getSession().userId);
                jobj.put("userNo", this.application.getSession().userNo);
            } catch(JSONException e) {
                Log.e(this.TAG, "JSONException : " + e);
            }
            Log.e(this.TAG, "verifySignatureAsync jobj : " + jobj);
            this.application.getApiClient().inAppPurchase(this.context, this.application.getSession().userNo,
                    purchase.getOriginalJson(), purchase.getSignature(), new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess2(ApiClient.BaseResult result) {
                            result.getClass();
                            final ApiClient.UserPointResponse pointResult = (ApiClient.UserPointResponse) result;
                            // Order on success: consume the purchase, tell the callback with true,
                            // then update the activity.
                            GoogleBillingHelper.this.acknowledgePurchase(purchase);
                            GoogleBillingHelper.this.resultListener.onConnectionChanged(true);
                            final Class contextClass = GoogleBillingHelper.this.context.getClass();
                            // The class must match exactly, so a subclass of either activity gets
                            // neither update; the shown total is the user point plus the purchased
                            // point.
                            if(java.util.Objects.equals(contextClass, InAppActivity.class)) {
                                final Context context = GoogleBillingHelper.this.context;
                                context.getClass();
                                ((InAppActivity) context).updateDisplayMode(pointResult.getUserPoint() + pointResult.getPurchasedPoint());
                            } else {
                                if(java.util.Objects.equals(contextClass, NewCallActivity.class)) {
                                    // For the call screen the charge popup fragment is removed, a
                                    // completion toast is shown and the new total is saved as call
                                    // time.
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
                            // Code 999 consumes the purchase as on success; with other codes it
                            // stays unconsumed, so the startup purchase query returns it again.
                            if(errorCode == 999) {
                                GoogleBillingHelper.this.acknowledgePurchase(purchase);
                            }
                            ToastUtil.showToast(GoogleBillingHelper.this.context, GoogleBillingHelper.this.context.getString(R.string.PURCHASE_FAILED));
                        }
                    });
        }
    }

    // Default-argument constructor: bit 2 of the mask selects an empty product id.
    public GoogleBillingHelper(Activity activity, BillingCallback billingCallback, String productId, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 has the 4 bit set, so the product id becomes empty, while mask 3 keeps
        // the given id.
        this(activity, billingCallback, (mask & 4) != 0 ? "" : productId);
    }

    /**
     * Holds no state; the marker constructor only forwards to the plain one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
