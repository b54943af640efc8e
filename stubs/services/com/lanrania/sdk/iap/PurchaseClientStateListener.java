// Stand-in for the ONE store SDK's PurchaseClientStateListener: the listener of the connection to the store.
package com.lanrania.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult iapResult);

    void onServiceDisconnected();
}
