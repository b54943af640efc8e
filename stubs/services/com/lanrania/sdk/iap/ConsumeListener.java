// Stand-in for the ONE store SDK's ConsumeListener: the listener of a consume request.
package com.lanrania.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
