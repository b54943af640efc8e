// Stand-in for the ONE store SDK's PurchasesUpdatedListener: the listener that gets the end of each purchase flow.
package com.lanrania.sdk.iap;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchaseData);
}
