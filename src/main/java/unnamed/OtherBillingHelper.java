package unnamed;

import kr.norlarix.R;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrania.sdk.auth.GaaSignInClient;
import com.lanrania.sdk.auth.OnAuthListener;
import com.lanrania.sdk.iap.ConsumeParams;
import com.lanrania.sdk.iap.IapResult;
import com.lanrania.sdk.iap.IapResultListener;
import com.lanrania.sdk.iap.ProductDetail;
import com.lanrania.sdk.iap.ProductDetailsParams;
import com.lanrania.sdk.iap.PurchaseClient;
import com.lanrania.sdk.iap.PurchaseClientStateListener;
import com.lanrania.sdk.iap.PurchaseData;
import com.lanrania.sdk.iap.PurchaseFlowParams;
import com.lanrania.sdk.iap.PurchasesUpdatedListener;
import com.lanrania.sdk.iap.StoreInfoListener;

import java.util.ArrayList;
import java.util.List;

import kr.norlarix.Application;

/**
 * ONE store counterpart of GoogleBillingHelper: wraps the store SDK's purchase client and sign-in
 * client for a purchase screen. It connects on creation, reports the product list and verified
 * purchases to the screen's BillingCallback, and asks the screen for a store sign-in or a store
 * update when the store answers that it needs one.
 */
public final class OtherBillingHelper implements PurchasesUpdatedListener {
    public final String TAG = OtherBillingHelper.class.getSimpleName();
    public final Activity activity;
    public final Application application;
    public final BillingCallback billingCallback;
    public final OtherBillingCallback storeCallback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PurchaseClient purchaseClient;
    public final GaaSignInClient signInClient;
    public StoreInfoListener setupListener;

    /**
     * For InAppActivity, which is both the billing callback and the store callback.
     */
    public <T extends BillingCallback & OtherBillingCallback> OtherBillingHelper(Activity activity, T callback) {
        this(activity, callback, (OtherBillingCallback) callback);
    }

    /**
     * For PurchaseFragment, whose PurchaseListener answers the same store requests.
     */
    public <T extends PurchaseListener & BillingCallback> OtherBillingHelper(Activity activity, T listener) {
        this(activity, listener, new OtherBillingCallback() {
            @Override
            public void onStoreMessage(String storeCode) {
                Log.d("OtherBillingHelper", "storeCode : " + storeCode);
            }

            @Override
            public void onPurchasesUpdated(PurchaseData purchase, IapResult result) {
                listener.onPurchaseResult(purchase, result);
            }

            @Override
            public void onNeedUpdate() {
                listener.onUpdateRequired();
            }

            @Override
            public void requestLogin() {
                listener.startLogin();
            }
        });
    }

    private OtherBillingHelper(Activity activity, BillingCallback billingCallback, OtherBillingCallback storeCallback) {
        this.activity = activity;
        this.billingCallback = billingCallback;
        this.storeCallback = storeCallback;
        this.application = (Application) activity.getApplicationContext();
        this.purchaseClient = PurchaseClient.newBuilder(activity).setListener(this).build();
        this.signInClient = GaaSignInClient.getClient(activity);
        startConnection();
    }

    /**
     * Runs once the next setup finishes, with the store code on success and null on failure.
     */
    public void setOnSetupFinishedListener(StoreInfoListener listener) {
        this.setupListener = listener;
    }

    /**
     * On success the screen is asked to load the products, and purchases the server has not yet
     * credited are verified again.
     */
    public void startConnection() {
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult result) {
                if (result.isSuccess()) {
                    purchaseClient.getStoreInfoAsync((storeResult, storeCode) -> {
                        storeCallback.onStoreMessage(storeCode);
                        if (setupListener != null) setupListener.onStoreInfoResponse(storeResult, storeCode);
                    });
                    billingCallback.onRefreshRequested();
                    queryPurchases();
                } else {
                    if (setupListener != null) setupListener.onStoreInfoResponse(result, null);
                    handleError(result);
                }
            }

            @Override
            public void onServiceDisconnected() {
                Log.e(TAG, "onServiceDisconnected");
            }
        });
    }

    public void endConnection() {
        purchaseClient.endConnection();
    }

    /**
     * Loads the products named by the app's product list and hands them to the screen.
     */
    public void queryProducts() {
        ProductDetailsParams params = ProductDetailsParams.newBuilder()
                .setProductIdList(application.getServerNames())
                .setProductType(PurchaseClient.ProductType.INAPP)
                .build();
        purchaseClient.queryProductDetailsAsync(params, (result, details) -> {
            if (result.isSuccess() && details != null) {
                ArrayList<ProductItem> items = new ArrayList<>();
                for (ProductDetail detail : details) {
                    items.add(new ProductItem(detail.getProductId(), detail.getTitle(), detail.getPrice(), detail.getType()));
                }
                billingCallback.onPurchasesLoaded(items);
            } else {
                handleError(result);
            }
        });
    }

    /**
     * The result arrives in onPurchasesUpdated; only a refused launch is handled here.
     */
    public void launchPurchaseFlow(String productId, String payload) {
        PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                .setProductId(productId)
                .setProductType(PurchaseClient.ProductType.INAPP)
                .setDeveloperPayload(payload)
                .build();
        IapResult result = purchaseClient.launchPurchaseFlow(activity, params);
        if (!result.isSuccess()) {
            handleError(result);
        }
    }

    public void launchUpdateOrInstall(IapResultListener listener) {
        purchaseClient.launchUpdateOrInstallFlow(activity, listener);
    }

    public void launchSignInFlow(OnAuthListener listener) {
        signInClient.launchSignInFlow(activity, listener);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases) {
        if (result.isSuccess() && purchases != null) {
            for (PurchaseData purchase : purchases) {
                verifyPurchase(purchase, result);
            }
        } else {
            handleError(result);
        }
    }

    public final void queryPurchases() {
        purchaseClient.queryPurchasesAsync(PurchaseClient.ProductType.INAPP, (result, purchases) -> {
            if (result.isSuccess() && purchases != null) {
                for (PurchaseData purchase : purchases) {
                    verifyPurchase(purchase, result);
                }
            }
        });
    }

    /**
     * The server credits the points; the purchase is consumed once it has, or when the server
     * answers 999 for a purchase it already credited.
     */
    public final void verifyPurchase(PurchaseData purchase, IapResult result) {
        application.getApiClient().oneStoreInAppPurchase(activity, application.getSession().userNo,
                purchase.getOriginalJson(), purchase.getSignature(), new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess2(ApiClient.BaseResult baseResult) {
                        consume(purchase);
                        billingCallback.onConnectionChanged(true);
                        storeCallback.onPurchasesUpdated(purchase, result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (errorCode == 999) {
                            consume(purchase);
                        }
                        ToastUtil.showToast(activity, activity.getString(R.string.PURCHASE_FAILED));
                    }
                });
    }

    public final void consume(PurchaseData purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseData(purchase).build();
        purchaseClient.consumeAsync(params, (result, data) -> Log.e(TAG, "consumeAsync responseCode : " + result.getResponseCode()));
    }

    /**
     * A store that needs its app updated or its user signed in asks the screen for it; any other
     * failure goes to the screen as an error.
     */
    public final void handleError(IapResult result) {
        int code = result.getResponseCode();
        if (code == PurchaseClient.ResponseCode.RESULT_NEED_UPDATE) {
            storeCallback.onNeedUpdate();
        } else if (code == PurchaseClient.ResponseCode.RESULT_NEED_LOGIN) {
            storeCallback.requestLogin();
        } else {
            billingCallback.onError(result.getMessage());
        }
    }
}
