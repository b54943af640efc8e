// Stand-in for the ONE store SDK's result of a store call (com.lanrania.sdk.iap.IapResult).
package com.lanrania.sdk.iap;

public class IapResult {

    private final int responseCode;
    private final String message;

    private IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == PurchaseClient.ResponseCode.RESULT_OK;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "IapResult{responseCode=" + responseCode + ", message=" + message + "}";
    }

    public static class Builder {
        private int responseCode;
        private String message = "";

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IapResult build() {
            return new IapResult(responseCode, message);
        }
    }
}
