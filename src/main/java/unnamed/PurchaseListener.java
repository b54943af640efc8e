package unnamed;

import com.lanrania.sdk.iap.IapResult;
import com.lanrania.sdk.iap.PurchaseData;

/**
 * What OtherBillingHelper asks of PurchaseFragment: a store sign-in, the store app's update, and
 * the result of a purchase.
 */
public interface PurchaseListener {
    void startLogin();

    void onPurchaseResult(PurchaseData purchase, IapResult result);

    void onUpdateRequired();
}
