// Stand-in for the ONE store SDK's PurchasesListener: the listener of a query of owned, unconsumed purchases.
package com.lanrania.sdk.iap;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchaseData);
}
