/*
 * Binds to an external in-app purchase service over Android IPC and exposes it as a client.
 * startConnection binds the service, PurchaseServiceConnection runs a support check on a worker
 * thread and moves connectionState to ready, and only after that do the query, consume and
 * purchase methods go ahead. Most requests check their input, hand a blocking binder call to the
 * shared AsyncExecutor with a timeout, and post the listener callback to the UI thread; failures
 * found before a task is scheduled call the listener directly on the caller's thread. Purchase
 * outcomes come back later through purchaseReceiver to the PurchaseListener held by
 * listenerHolder. endConnection releases everything and leaves the client permanently closed.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.lanrania.sdk.base.AsyncExecutor;
import com.lanrania.sdk.base.ConnectionInfo;
import com.lanrania.sdk.base.InternalException;
import com.lanrania.sdk.base.Logger;
import com.lanrania.sdk.base.Utils;
import com.lanrania.sdk.iap.ProxyActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class PurchaseClient extends AbstractPurchaseClient {
    /**
     * Set true in the static initializer, so the null-future check in launchPurchaseFlow never
     * throws AssertionError.
     */
    private static final boolean assertionsOff;
    /**
     * Application context, taken in the constructor so the client never keeps the caller's
     * Activity; endConnection sets it to null.
     */
    public Context context;
    /**
     * Key for verifyPurchase2; when empty, signatures are not checked and every purchase is
     * accepted.
     */
    public String base64PublicKey;
    public ConnectionInfo connectionInfo;
    /**
     * Binder proxy set in onServiceConnected and cleared on disconnect, on a failed or timed-out
     * support check, and by endConnection; isReady requires it to be non-null.
     */
    public IPurchaseService purchaseService;
    public PurchaseServiceConnection serviceConnection;
    public final String sdkVersion;

    /**
     * 0 when idle or after a failure, 1 while binding, 2 once the support check succeeds, 3 after
     * endConnection; startConnection, isReady and resultForState branch on these values.
     */
    public int connectionState = 0;
    /**
     * Set by the support check from the service's metadata API level; it picks 7 or 6 in
     * computeApiVersion and gates every subscription request.
     */
    public boolean subscriptionsSupported = false;
    /**
     * Overwritten during the support check with the service's metadata value; binder calls take
     * their version from computeApiVersion, not from this field.
     */
    public int apiVersion = 6;
    /**
     * Runs blocking binder calls off the caller's thread with per-task timeouts and posts
     * callbacks back to the UI thread; endConnection shuts it down.
     */
    public final AsyncExecutor executor = new AsyncExecutor();
    public final Handler uiHandler = executor.getUiThreadHandler();

    /**
     * Holds the PurchaseListener; it is registered with the context when a connection starts and
     * released in endConnection.
     */
    public ListenerHolder listenerHolder;

    /**
     * Delegates with the SDK's default version string, which is later sent in every request bundle
     * and as an extra on the bind intent.
     */
    public PurchaseClient(Context context, String base64PublicKey, PurchaseListener listener) {
        this(context, base64PublicKey, listener, "21.04.00");
    }

    /**
     * ConnectionInfo supplies the service package name that startConnection binds to and that
     * launchDownload forwards to ProxyActivity.
     */
    public PurchaseClient(Context context, String base64PublicKey, PurchaseListener listener, String sdkVersion) {
        this.context = context.getApplicationContext();
        this.connectionInfo = new ConnectionInfo(this.context);
        this.listenerHolder = new ListenerHolder(base64PublicKey, listener);
        this.base64PublicKey = base64PublicKey;
        this.sdkVersion = sdkVersion;
    }

    /**
     * API level for binder calls: 7 once the support check has found subscriptions supported,
     * otherwise 6.
     */
    public final int computeApiVersion() {
        return subscriptionsSupported ? 7 : 6;
    }

    public final BillingResult buildResult(int i) {
        return IapHelper.createErrorResult(i);
    }

    /**
     * Sends a launchPurchaseFlow failure to onPurchasesUpdated as well as returning it, so callers
     * that only watch the listener still see it; no purchases are passed.
     */
    public final BillingResult notifyAndReturn(BillingResult result) {
        listenerHolder.getListener().onPurchasesUpdated(result, null);
        return result;
    }

    /**
     * Runs on an executor thread and blocks on the binder for each batch. It returns every product
     * found with code 0, or the first error with a null list, dropping batches that were already
     * decoded.
     */
    public final ProductDetailsResult fetchProductDetails(String productType, List skuList) {
        String productList = productType;

        List<ProductDetails> productDetailsList = new ArrayList<>();
        Bundle skuBundle = IapHelper.buildSimpleBundle(sdkVersion);

        BillingResult result;

        // Product IDs are queried in batches of 20.
        int len1 = skuList.size();
        for (int i = 0; i < len1; i += 20) {
            int j = i + 20;
            // Clamp the batch end to the list size: for 45 IDs the batches are 0–20, 20–40 and
            // 40–45; an empty list skips the loop and returns code 0 with an empty list.
            int i2 = j > len1 ? len1 : j;
            List currentList = skuList.subList(i, i2);

            // Copied into an ArrayList because putStringArrayList needs one and subList only
            // returns a view.
            ArrayList productDetailList = new ArrayList(currentList);
            Bundle skuDetailsBundle = new Bundle();
            skuDetailsBundle.putStringArrayList("productDetailList", productDetailList);
            try {
                int api_version = this.computeApiVersion();
                IPurchaseService purchaseService = this.purchaseService;
                String packageName = this.context.getPackageName();

                // The same options bundle is reused for every batch; only the product list bundle
                // changes.
                Bundle skuDetails = purchaseService.queryProductDetails(api_version, packageName, productList, skuDetailsBundle, skuBundle);
                // A null reply is turned into code 4 rather than an exception.
                if (skuDetails == null) {
                    result = buildResult(4);
                    return new ProductDetailsResult(result, null);
                }

                result = IapHelper.getResponseFromBundle(skuDetails, "PurchaseClientImpl");
                if (result.getResponseCode() != 0) {
                    return new ProductDetailsResult(result, null);
                }

                ArrayList<String> skuDetailsJsonList = skuDetails.getStringArrayList("productDetailList");
                if (skuDetailsJsonList == null) {
                    Logger.w("PurchaseClientImpl", "Bundle returned from queryProductDetailsAsync() contains null product detail List.");
                    result = buildResult(4);
                    return new ProductDetailsResult(result, null);
                }
                // One entry that fails to parse as JSON fails the whole query with 1001.
                for (String str : skuDetailsJsonList) {
                    ProductDetails productDetails;
                    try {
                        productDetails = new ProductDetails(str);
                        Logger.v("PurchaseClientImpl", "Got product details: " + productDetails);
                    } catch (JSONException e) {
                        Logger.w("PurchaseClientImpl", "Got a JSON exception trying to decode ProductDetail.");
                        result = buildResult(1001);
                        return new ProductDetailsResult(result, null);
                    }
                    productDetailsList.add(productDetails);
                }
            } catch (Exception e2) {
                // Any other failure, such as a RemoteException or a NullPointerException when
                // purchaseService has been cleared, becomes 1007.
                Logger.w("PurchaseClientImpl", "Got exception trying to get product details: " + e2 + "; try to reconnect");
                BillingResult result2 = buildResult(1007);
                return new ProductDetailsResult(result2, null);
            }
        }
        BillingResult result3 = buildResult(0);
        return new ProductDetailsResult(result3, productDetailsList);
    }

    /**
     * Pages through owned purchases of one type: each reply may carry a continuationKey that is
     * sent back with the next request until it is empty or absent. Every purchase's signature is
     * checked, and the first decode or verification failure returns a null list, discarding
     * earlier pages.
     */
    public final PurchasesResult fetchPurchases(String productType) {
        boolean verified;
        List<Purchase> purchaseList = new ArrayList<>();
        Logger.v("PurchaseClientImpl", "Querying owned items, item type: " + productType);

        Bundle queryBundle = IapHelper.buildQuantityBundle(sdkVersion);
        String continuationToken = null;
        // The version is fixed once and used for every page.
        int api_version = this.computeApiVersion();
        do {
            Bundle ownedItems = null;
            try {
                ownedItems = purchaseService.getPurchases(api_version, context.getPackageName(), productType, continuationToken, queryBundle);
                // The validator may throw IapException, whose own response code becomes the result
                // in the catch below.
                BillingResult result = IapHelper.validateOwnedItems(ownedItems, "PurchaseClientImpl", "getPurchases()");
                if (result.getResponseCode() != 0) {
                    return new PurchasesResult(result, null);
                }

                ArrayList<String> productIds = ownedItems.getStringArrayList("productIdList");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("purchaseDetailList");
                ArrayList<String> purchaseSignatureList = ownedItems.getStringArrayList("purchaseSignatureList");

                // The three lists are parallel and read at the same index; a null list here throws
                // NullPointerException, which the catch below reports as 1001.
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    String productId = (String) productIds.get(i);
                    String purchaseData = (String) purchaseDataList.get(i);
                    String signature = (String) purchaseSignatureList.get(i);
                    Logger.v("PurchaseClientImpl", "Product is owned: " + productId);
                    try {
                        // Parsing comes before verification, so malformed JSON is reported as 1001
                        // even if the signature would also fail.
                        Purchase purchase = new Purchase(purchaseData, signature, "");
                        verified = verifyPurchase2(purchaseData, signature);
                        if (!verified) {
                            BillingResult result2 = buildResult(1002);
                            Logger.w("PurchaseClientImpl", "A signature verification error has occurred.");
                            return new PurchasesResult(result2, null);
                        }
                        purchaseList.add(purchase);
                    } catch (JSONException e) {
                        BillingResult result3 = buildResult(1001);
                        Logger.w("PurchaseClientImpl", "Got an exception trying to decode the purchase: " + e);
                        return new PurchasesResult(result3, null);
                    }
                }
                // An empty or absent key ends the loop, since TextUtils.isEmpty treats null as
                // empty.
                continuationToken = ownedItems.getString("continuationKey");
                Logger.v("PurchaseClientImpl", "Continuation key: " + continuationToken);
            } catch (NullPointerException e2) {
                BillingResult result4 = buildResult(1001);
                Logger.w("PurchaseClientImpl", "Got an exception trying to decode the purchase: " + e2);
                return new PurchasesResult(result4, null);
            } catch (IapException e4) {
                BillingResult result5 = buildResult(e4.getResponseCode());
                Logger.w("PurchaseClientImpl", "Got an IapException trying to decode the purchase: " + e4);
                return new PurchasesResult(result5, null);
            } catch (Exception e3) {
                BillingResult result6 = buildResult(1007);
                Logger.w("PurchaseClientImpl", "Got exception trying to get purchases: " + e3 + "; try to reconnect");
                return new PurchasesResult(result6, null);
            }
        } while (!TextUtils.isEmpty(continuationToken));

        BillingResult result7 = buildResult(0);
        return new PurchasesResult(result7, purchaseList);
    }

    /**
     * Executor-side body of consumePurchase. It blocks on the binder and always ends with
     * postConsumeResult, so the listener is called on the UI thread whether the call succeeds,
     * returns an error or throws.
     */
    public final void consumeInternal(final PurchaseRequest request, final ConsumeListener listener) {
        Purchase purchase = request.getPurchase();
        try {
            int apiVersion = this.computeApiVersion();
            String purchaseToken = purchase.getPurchaseToken();

            // Without a purchase token, the order ID is consumed through API version 5.
            if (TextUtils.isEmpty(purchaseToken)) {
                apiVersion = 5;

                purchaseToken = purchase.getOrderId();
            }

            Logger.v("PurchaseClientImpl", "Consuming api: " + apiVersion + ", purchaseToken: " + purchaseToken);
            Bundle extraParams = IapHelper.buildDeveloperPayloadBundle(request, this.sdkVersion);
            IPurchaseService purchaseService = this.purchaseService;
            String packageName = this.context.getPackageName();
            Bundle response = purchaseService.consumePurchase(apiVersion, packageName, purchaseToken, extraParams);
            BillingResult result = IapHelper.getResponseFromBundle(response, "PurchaseClientImpl");
            if (result.getResponseCode() == 0) {
                Logger.v("PurchaseClientImpl", "Successfully consumed purchaseToken: " + purchaseToken);
            } else {
                Logger.v("PurchaseClientImpl", "Error consuming purchaseData with purchaseToken. Response code: " + result.getResponseCode());
            }

            // The purchase is passed back on both success and error replies; only an exception
            // passes null.
            postConsumeResult(result, purchase, listener);
        } catch (Exception e2) {
            Logger.w("PurchaseClientImpl", "Error consuming purchaseData; ex: " + e2);
            BillingResult result2 = buildResult(1007);
            postConsumeResult(result2, null, listener);
        }
    }

    /**
     * Posting keeps consume callbacks off the executor thread.
     */
    public final void postConsumeResult(final BillingResult result, final Purchase purchase, final ConsumeListener listener) {
        this.executor.postToUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                listener.onConsumeResponse(result, purchase);
            }
        });
    }

    /**
     * Returns true without any check when no public key was given; otherwise the result comes from
     * SignatureVerifier, which may throw IapException.
     */
    public final boolean verifyPurchase2(String signedData, String signature) throws IapException {
        if (TextUtils.isEmpty(this.base64PublicKey)) {
            Logger.v("PurchaseClientImpl", "verifyPurchase() - base64PublicKey is empty!");
            return true;
        }

        return SignatureVerifier.verifyPurchase(this.base64PublicKey, signedData, signature);
    }

    /**
     * Result used when the executor refuses a task: code 2 when the client is idle or closed
     * (state 0 or 3), otherwise 6.
     */
    public final BillingResult resultForState() {
        int state = connectionState;
        return this.buildResult((state == 0 || state == 3) ? 2 : 6);
    }

    /**
     * Ready only in state 2 with both the binder proxy and the connection object present.
     */
    public boolean isReady() {
        return (connectionState != 2 || this.purchaseService == null || this.serviceConnection == null) ? false : true;
    }

    /**
     * Checks input on the caller's thread, then schedules consumeInternal with a 30-second timeout
     * whose handler reports 1009. Failed checks and a refused task call the listener directly on
     * the calling thread with a null purchase.
     */
    @Override
    public void consumePurchase(final PurchaseRequest request, final ConsumeListener listener) {
        BillingResult result;
        if (!this.isReady()) {
            result = buildResult(1007);
        } else {
            Purchase purchase = request.getPurchase();
            if (purchase == null) {
                Logger.w("PurchaseClientImpl", "Please fix the input params. PurchaseData can't be null.");
                result = buildResult(1003);
            } else if (!TextUtils.isEmpty(purchase.getPurchaseToken()) || !TextUtils.isEmpty(purchase.getOrderId())) {
                Future future = this.executor.executeAsync(new Callable() {
                    @Override // java.util.concurrent.Callable
                    public Void call() {
                        consumeInternal(request, listener);
                        return null;
                    }
                }, 30000, new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        listener.onConsumeResponse(buildResult(1009), null);
                    }
                });
                // A non-null future means the task was accepted, and the listener will be called
                // from the task or from the timeout handler.
                if (future != null) {
                    return;
                }
                result = resultForState();
            } else {
                Logger.w("PurchaseClientImpl", "Please fix the input params. purchaseData with purchaseToken can't be null.");
                result = buildResult(1003);
            }

        }
        listener.onConsumeResponse(result, null);
    }

    /**
     * Tears down in order: the listener holder first, then dispose so late service callbacks are
     * dropped, then unbinding, and the executor last. State 3 is set in finally, so even a failed
     * teardown leaves the client closed and startConnection refuses to reuse it.
     */
    @Override
    public void endConnection() {
        try {
            listenerHolder.release(context);
            if (serviceConnection != null) {
                serviceConnection.dispose();
            }

            // Unbinding happens only when a binder proxy exists; a connection that never reached
            // onServiceConnected is disposed but not unbound.
            if (serviceConnection != null && purchaseService != null) {
                Logger.v("PurchaseClientImpl", "Unbinding from Purchase service.");
                context.unbindService(this.serviceConnection);
                serviceConnection = null;
            }

            purchaseService = null;
            context = null;
            executor.shutdownExecutorService();
        } catch (Exception e) {
            Logger.w("PurchaseClientImpl", "There was an exception while ending connection: " + e);
        } finally {
            connectionState = 3;
        }
    }

    /**
     * Same pattern as consumePurchase: readiness check, then a 30-second executor task whose
     * result is posted to the UI thread, with 1009 from the timeout handler and a state-based code
     * if the task is refused.
     */
    @Override
    public void queryStoreInfo(final StoreInfoListener listener) {
        BillingResult result;
        if (!isReady()) {
            result = buildResult(1007);
        } else {
            final Bundle request = IapHelper.buildMinimalBundle(sdkVersion);
            Future future = executor.executeAsync(new Callable() {
                @Override // java.util.concurrent.Callable
                public Void call() throws RemoteException {
                    int api_version = computeApiVersion();
                    Bundle response = purchaseService.getStoreInfo(api_version, context.getPackageName(), request);
                    final BillingResult result = IapHelper.getResponseFromBundle(response, "PurchaseClientImpl");
                    // The store code is read even on an error reply and is passed to the listener
                    // together with that error.
                    final String storeInfo = IapHelper.getStoreCode(response);
                    StringBuilder append;
                    if (result.getResponseCode() == 0) {
                        append = new StringBuilder("Successfully get store information: ");
                        append.append(storeInfo);
                    } else {
                        append = new StringBuilder("Error get store information. Response code: ");
                        append.append(result.getResponseCode());
                    }
                    Logger.v("PurchaseClientImpl", append.toString());
                    executor.postToUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            listener.onStoreInfoResponse(result, storeInfo);
                        }
                    });
                    return null;
                }
            }, 30000L, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    listener.onStoreInfoResponse(buildResult(1009), null);
                }
            });
            if (future != null) {
                return;
            }
            result = resultForState();
        }
        listener.onStoreInfoResponse(result, null);
    }

    @Override
    public BillingResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        if (!isReady()) {
            return notifyAndReturn(buildResult(1007));
        }

        final String productId = params.getProductId();
        final String offerId = params.getOfferId();
        final String productType = params.getProductType();
        final String payload = params.getDeveloperPayload();
        if (productId == null) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. product ID can't be null.");
            return notifyAndReturn(buildResult(1003));
        } else if (productType == null) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. product type can't be null.");
            return notifyAndReturn(buildResult(1003));
        } else if ("all".equals(productType)) {
            Logger.w("PurchaseClientImpl", "ProductType.ALL is not supported. This is supported only by the launchPurchaseFlow.");
            return notifyAndReturn(buildResult(1003));
        } else if (payload != null && payload.getBytes().length > 200) {
            Logger.w("PurchaseClientImpl", "Please fix the input params. payload can't be over size.");
            return notifyAndReturn(buildResult(1003));
        } else if ("subscription".equals(productType) && !this.subscriptionsSupported) {
            Logger.w("PurchaseClientImpl", "Current client doesn't support subscriptions.");
            return notifyAndReturn(buildResult(1008));
        } else if (params.getUpdateFlags() != 0 && TextUtils.isEmpty(params.getOldPurchaseToken())) {
            Logger.w("PurchaseClientImpl", "Must need oldPurchaseToken for using the subscription update api.");
            return notifyAndReturn(buildResult(1003));
        } else {
            Logger.v("PurchaseClientImpl", "Constructing buy intent for " + productId + ", item type: " + productType);

            final Bundle extraParams = IapHelper.buildPurchaseBundle(params, sdkVersion);
            final int version = computeApiVersion();

            // No timeout handler is given; a timeout is detected by the future.get below instead.
            final Future future = executor.executeAsync(new Callable() {
                @Override
                public Bundle call() throws RemoteException {
                    return purchaseService.getBuyIntent(version, context.getPackageName(), productId, offerId, productType, payload, extraParams);
                }
            }, 5000L, null);

            try {
                if (!PurchaseClient.assertionsOff && future == null) {
                    throw new AssertionError();
                } else {
                    // Waits on the calling thread, so this method can block for up to five
                    // seconds; a timeout or cancellation becomes 1009 below.
                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    BillingResult result = IapHelper.getResponseFromBundle(response, "PurchaseClientImpl");
                    if (result.getResponseCode() != 0) {
                        Logger.w("PurchaseClientImpl", "Unable to buy item, Error response code: " + result.getResponseCode());
                        return notifyAndReturn(result);
                    } else {
                        final Intent purchaseIntent = (Intent) response.getParcelable("purchaseIntent");
                        PendingIntent buyIntent = IapHelper.createPendingIntent(activity, purchaseIntent);
                        Intent proxyActIntent = new Intent(activity, ProxyActivity.class);
                        // Purchase results reach the app only through purchaseReceiver, which is
                        // handed to ProxyActivity here.
                        proxyActIntent.putExtra("result_receiver", purchaseReceiver);
                        proxyActIntent.putExtra("purchaseIntent", buyIntent);
                        activity.startActivity(proxyActIntent);
                    }
                }
            } catch (TimeoutException | CancellationException e) {
                Logger.w("PurchaseClientImpl", "Time out while launching purchasing flow: ; for productId: " + productId + "; try to reconnect");
                return notifyAndReturn(buildResult(1009));
            } catch (Exception e) {
                Logger.w("PurchaseClientImpl", "Exception while launching purchasing flow: ; for productId: " + productId + "; try to reconnect", e);
                return notifyAndReturn(buildResult(1007));
            }
        }
        return buildResult(0);
    }

    @Override
    public void launchDownload(final Activity activity, final DownloadListener listener) {
        ResultReceiver resultReceiver = new ResultReceiver(uiHandler) {
            @Override // android.os.ResultReceiver
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    listener.onDownloadResponse(buildResult(resultCode));
                }
            }
        };

        Intent proxyIntent = new Intent(activity, ProxyActivity.class);
        proxyIntent.setAction("com.lanrania.sdk.ACTION_DOWNLOAD");
        proxyIntent.putExtra("result_receiver", resultReceiver);
        proxyIntent.putExtra("connection_info", connectionInfo);
        activity.startActivity(proxyIntent);
    }

    @Override
    public void queryProductDetailsAsync2(ProductDetailsRequest request, final ProductDetailsListener listener) {
        final BillingResult result;
        if (!isReady()) {
            result = buildResult(1007);
        } else {
            final String productList = request.getProductType();
            final List productIds = request.getProductIds();
            if ("subscription".equals(productList) && !subscriptionsSupported) {
                Logger.w("PurchaseClientImpl", "Current client doesn't support subscriptions.");
                result = buildResult(1008);
            } else if (TextUtils.isEmpty(productList)) {
                Logger.w("PurchaseClientImpl", "Please fix the input params. Product type can't be empty.");
                result = buildResult(1003);
            } else if (productIds == null) {
                Logger.w("PurchaseClientImpl", "Please fix the input params. The list of Product IDs can't be empty.");
                result = buildResult(1003);
            } else {
                Future future = this.executor.executeAsync(new Callable() {
                    @Override // java.util.concurrent.Callable
                    public Void call() {
                        final ProductDetailsResult result = fetchProductDetails(productList, productIds);
                        PurchaseClient.this.executor.postToUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                listener.onProductDetailsResponse(result.getBillingResult(), result.getProductDetailsList());
                            }
                        });
                        return null;
                    }
                }, 30000, new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        listener.onProductDetailsResponse(buildResult(1009), null);
                    }
                });
                if (future != null) {
                    return;
                }
                result = resultForState();
            }
        }
        final List productIds3 = null;
        listener.onProductDetailsResponse(result, productIds3);
    }

    @Override
    public void queryPurchasesAsync(final String productTypes, final PurchasesListener listener) {
        BillingResult result;
        if (!isReady()) {
            result = buildResult(1007);
        } else if ("subscription".equals(productTypes) && !subscriptionsSupported) {
            Logger.w("PurchaseClientImpl", "Current client doesn't support subscriptions.");
            result = buildResult(1008);
        } else if (TextUtils.isEmpty(productTypes)) {
            Logger.w("PurchaseClientImpl", "Please provide a valid Product type.");
            result = buildResult(1003);
        } else {
            // "all" is still sent to the service unchanged; the log records that only in-app
            // results come back for it.
            if ("all".equals(productTypes)) {
                Logger.w("PurchaseClientImpl", "Requesting ProductType as ALL returns only INAPP results.");
            }
            Future future = executor.executeAsync(new Callable() {
                @Override // java.util.concurrent.Callable
                public Void call() {
                    final PurchasesResult result = fetchPurchases(productTypes);
                    executor.postToUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            listener.onQueryPurchasesResponse(result.getBillingResult(), result.getPurchasesList());
                        }
                    });
                    return null;
                }
            }, 30000, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    PurchasesListener purchasesListener = listener;
                    BillingResult buildResult = buildResult(1009);
                    final List listTemp = null;
                    purchasesListener.onQueryPurchasesResponse(buildResult, listTemp);
                }
            });
            if (future != null) {
                return;
            }
            result = resultForState();

        }
        final List listTemp = null;
        listener.onQueryPurchasesResponse(result, listTemp);
    }

    @Override
    public void startConnection(final ServiceConnectionListener listener) {
        BillingResult result;
        ComponentName component;
        if (this.isReady()) {
            Logger.v("PurchaseClientImpl", "Service connection is valid. No need to re-initialize.");
            result = this.buildResult(0);
        } else if (connectionState == 1) {
            Logger.w("PurchaseClientImpl", "Client is already in the process of connecting to purchasing service.");
            result = this.buildResult(5);
        } else {
            if (connectionState == 3) {
                Logger.w("PurchaseClientImpl", "Client was already closed and can't be reused. Please create another instance.");
                listener.onSetupFinished(this.buildResult(1009));
                return;
            }

            String gmsPkg = connectionInfo.getPackageName();
            // A disabled service package gives 1010 without changing state, so a later call can
            // try again.
            boolean disabled = Utils.isApplicationDisabled(context, gmsPkg);
            if (disabled) {
                result = this.buildResult(1010);
            } else {
                // State 1 is set before binding so that a second call made during binding is
                // answered with 5.
                connectionState = 1;
                listenerHolder.register(context);
                Logger.v("PurchaseClientImpl", "Starting in-app purchase client setup.");
                serviceConnection = new PurchaseServiceConnection(listener);
                boolean isBinded = false;
                try {
                    Intent intent = new Intent("com.lanrania.extern.iap.GlobalInAppService.ACTION");
                    intent.setPackage(gmsPkg);
                    // Resolving the exact component makes the bind intent explicit; if
                    // queryIntentService throws InternalException the result is 11.
                    ServiceInfo serviceInfo = Utils.queryIntentService(this.context, intent).serviceInfo;
                    String pkgName = serviceInfo.packageName;
                    String className = serviceInfo.name;

                    component = new ComponentName(pkgName, className);

                    Intent serviceIntent = new Intent(intent);
                    serviceIntent.setComponent(component);

                    serviceIntent.putExtra("inAppSdkLibraryVersion", sdkVersion);

                    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                    // running.
                    isBinded = this.context.bindService(serviceIntent, this.serviceConnection, 1);
                    if (isBinded) {
                        Logger.v("PurchaseClientImpl", "Purchase Service was bonded successfully.");
                        // Returns without calling the listener; onServiceConnected starts the
                        // support check that delivers the result.
                        return;
                    } else {
                        // Every failure path resets the state to 0 so startConnection can be
                        // retried.
                        connectionState = 0;
                        Logger.w("PurchaseClientImpl", "Connection to Purchase service is blocked.");
                        listener.onSetupFinished(this.buildResult(3));
                    }
                } catch (InternalException e) {
                    connectionState = 0;
                    Logger.w("PurchaseClientImpl", "Purchase service unavailable on device. : " + e.getCode());
                    listener.onSetupFinished(this.buildResult(11));
                } catch (SecurityException e) {
                    connectionState = 0;
                    Logger.w("PurchaseClientImpl", "Purchase service security exception");
                    listener.onSetupFinished(this.buildResult(9));
                } catch (Exception e) {
                    connectionState = 0;
                    Logger.e("PurchaseClientImpl", "Purchase service exception: ", e);
                    listener.onSetupFinished(this.buildResult(2));
                }
                return;
            }
        }
        listener.onSetupFinished(result);
    }

    /**
     * Receives bind callbacks, runs the support check on the executor, and relays setup and
     * disconnect events to the listener. lock guards listener and disposed because the executor
     * thread, the UI thread and endConnection all touch them.
     */
    public final class PurchaseServiceConnection implements ServiceConnection {
        public ServiceConnectionListener listener;
        public final Object lock = new Object();
        public boolean disposed = false;

        /**
         * Decides readiness after binding: it reads the service's metadata, calls
         * isBillingSupported and sets connectionState, purchaseService and subscriptionsSupported
         * before reporting a single result through notifyResult.
         */
        public class SupportCheckCallable implements Callable {
            public SupportCheckCallable() {
            }

            @Override // java.util.concurrent.Callable
            public Void call() {
                int responseCode;
                // A disposed connection skips the check and reports nothing.
                synchronized (lock) {
                    if (disposed) {
                        return null;
                    }
                }

                // responseCode carries its last value into the catch: 3 if reading metadata
                // throws, 11 from the patch check, or the service's reply if a later step throws.
                responseCode = 3;
                try {
                    String packageName = context.getPackageName();
                    Bundle extraParams = IapHelper.buildVersionBundle(sdkVersion);
                    // The "feature:iap" metadata defaults to 6; a value of 7 or more enables
                    // subscriptions below.
                    apiVersion = Utils.getMetaData(context, connectionInfo.getPackageName(), "feature:iap", 6).intValue();
                    int patch = Utils.getMetaData(context, connectionInfo.getPackageName(), "iap:patchcode", 0).intValue();
                    // The patch code defaults to 0, so a service without "iap:patchcode" metadata
                    // fails with 11 before any binder call.
                    if (patch < 1) {
                        Logger.w("PurchaseClientImpl", "The patch code is low and needs to be updated.");

                        responseCode = 11;
                        throw new InternalException(11);
                    }
                    // Always asks about subscriptions at version 7; the reply decides readiness,
                    // while subscription support comes from the metadata alone.
                    responseCode = purchaseService.isBillingSupported(7, packageName, "subscription", extraParams);
                    boolean subSupported = apiVersion >= 7;
                    subscriptionsSupported = subSupported;
                    if (!subscriptionsSupported) {
                        Logger.v("PurchaseClientImpl", "In-app purchasing API does not support subscription on this device.");
                    }
                    // 0 and 10 both count as a usable connection.
                    if (responseCode != 0 && 10 != responseCode) {
                        // Other replies clear the binder so isReady stays false, though the
                        // binding itself is kept.
                        connectionState = 0;
                        purchaseService = null;
                    } else {
                        connectionState = 2;
                    }
                } catch (Exception ex2) {
                    Logger.e("PurchaseClientImpl", "Exception while checking if purchasing is supported; try to reconnect", ex2);
                    connectionState = 0;
                    purchaseService = null;
                }

                // Example: a service declaring feature:iap 6 and patchcode 1 that replies 0 leaves
                // state 2, no subscriptions, and reports result 0.
                notifyResult(buildResult(responseCode));
                return null;
            }
        }

        public PurchaseServiceConnection(ServiceConnectionListener listener) {
            this.listener = listener;
        }

        /**
         * Afterwards notifyResult and onServiceDisconnected drop their callbacks and a pending
         * support check exits early.
         */
        public void dispose() {
            synchronized (lock) {
                this.listener = null;
                this.disposed = true;
            }
        }

        /**
         * The listener is checked under the lock when the posted runnable runs, so a dispose
         * between posting and running suppresses the callback.
         */
        public final void notifyResult(final BillingResult result) {
            executor.postToUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onSetupFinished(result);
                        }
                    }
                }
            });
        }

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.v("PurchaseClientImpl", "Purchasing service connected.");
            // Only stores the proxy; the connection is not ready until the support check sets
            // state 2.
            purchaseService = IPurchaseService.Stub.asInterface(service);
            // On the 30-second timeout the binder is dropped, the state is reset to 0 and 1009 is
            // reported.
            Future future = executor.executeAsync(new SupportCheckCallable(), 30000, new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    connectionState = 0;
                    purchaseService = null;
                    notifyResult(buildResult(1009));
                }
            });
            // A null future means the executor refused the task; with the state still 1,
            // resultForState reports 6.
            if (future == null) {
                notifyResult(resultForState());
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            Logger.w("PurchaseClientImpl", "Purchasing service disconnected");
            purchaseService = null;
            connectionState = 0;
            synchronized (lock) {
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }
        }
    }

    static {
        assertionsOff = true;
    }

    /**
     * Receives purchase flow results on the UI handler. Every returned purchase is verified, and
     * one bad signature discards the whole list and reports 1002. With no listener the result is
     * logged and dropped; a null purchase list is passed through with the received code.
     */
    public final ResultReceiver purchaseReceiver = new ResultReceiver(uiHandler) {
        @Override // android.os.ResultReceiver
        public void onReceiveResult(int resultCode, Bundle resultData) {
            PurchaseListener purchaseListener = listenerHolder.getListener();
            if (purchaseListener == null) {
                Logger.w("PurchaseClientImpl", "PurchasesUpdatedListener is null - no way to return the response.");
                return;
            }

            List purchases = IapHelper.getPurchasesFromBundle(resultData);
            try {
                if (purchases != null) {
                    Iterator it = purchases.iterator();
                    while (it.hasNext()) {
                        Purchase purchase = (Purchase) it.next();
                        if (!verifyPurchase2(purchase.getPurchaseData(), purchase.getSignature())) {
                            Logger.w("PurchaseClientImpl", "A signature verification error has occurred.");
                            throw new IapException(1002);
                        }
                    }
                }
                // The incoming resultCode is used directly as the billing response code.
                purchaseListener.onPurchasesUpdated(buildResult(resultCode), purchases);
            } catch (IapException e) {
                purchaseListener.onPurchasesUpdated(buildResult(e.getResponseCode()), null);
            }
        }
    };
}
