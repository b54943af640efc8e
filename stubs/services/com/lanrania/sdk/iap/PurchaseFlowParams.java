// Stand-in for the ONE store SDK's purchase flow parameters (com.lanrania.sdk.iap.PurchaseFlowParams).
package com.lanrania.sdk.iap;

public class PurchaseFlowParams {

    private final String productId;
    private final String productType;
    private final String developerPayload;

    private PurchaseFlowParams(String productId, String productType, String developerPayload) {
        this.productId = productId;
        this.productType = productType;
        this.developerPayload = developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String productType = PurchaseClient.ProductType.INAPP;
        private String developerPayload = "";

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload == null ? "" : developerPayload;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(productId, productType, developerPayload);
        }
    }
}
