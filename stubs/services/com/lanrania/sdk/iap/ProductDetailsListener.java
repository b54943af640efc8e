// Stand-in for the ONE store SDK's ProductDetailsListener: the listener of a product query.
package com.lanrania.sdk.iap;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetailList);
}
