// Stand-in for the ONE store SDK's StoreInfoListener: the listener of a store-info request.
package com.lanrania.sdk.iap;

public interface StoreInfoListener {
    void onStoreInfoResponse(IapResult iapResult, String storeCode);
}
