// Stand-in for the ONE store SDK's consume parameters (com.lanrania.sdk.iap.ConsumeParams).
package com.lanrania.sdk.iap;

public class ConsumeParams {

    private final PurchaseData purchaseData;

    private ConsumeParams(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PurchaseData purchaseData;

        public Builder setPurchaseData(PurchaseData purchaseData) {
            this.purchaseData = purchaseData;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseData);
        }
    }
}
