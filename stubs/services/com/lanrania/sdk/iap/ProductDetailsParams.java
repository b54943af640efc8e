// Stand-in for the ONE store SDK's product query parameters (com.lanrania.sdk.iap.ProductDetailsParams).
package com.lanrania.sdk.iap;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsParams {

    private final List<String> productIdList;
    private final String productType;

    private ProductDetailsParams(List<String> productIdList, String productType) {
        this.productIdList = productIdList;
        this.productType = productType;
    }

    public List<String> getProductIdList() {
        return productIdList;
    }

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> productIdList = new ArrayList<>();
        private String productType = PurchaseClient.ProductType.INAPP;

        public Builder setProductIdList(List<String> productIdList) {
            this.productIdList = new ArrayList<>(productIdList);
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public ProductDetailsParams build() {
            return new ProductDetailsParams(productIdList, productType);
        }
    }
}
