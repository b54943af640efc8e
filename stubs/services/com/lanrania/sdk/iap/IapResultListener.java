// Stand-in for the ONE store SDK's IapResultListener: the listener of a store flow that answers with a result only.
package com.lanrania.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult iapResult);
}
