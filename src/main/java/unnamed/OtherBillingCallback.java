package unnamed;

import com.lanrania.sdk.iap.IapResult;
import com.lanrania.sdk.iap.PurchaseData;

/**
 * What OtherBillingHelper asks of InAppActivity: the same as PurchaseListener, plus the store code
 * once the store is connected.
 */
public interface OtherBillingCallback {
    void onStoreMessage(String storeCode);

    void onPurchasesUpdated(PurchaseData purchase, IapResult result);

    void onNeedUpdate();

    void requestLogin();
}
