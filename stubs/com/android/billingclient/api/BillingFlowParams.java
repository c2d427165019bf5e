package com.android.billingclient.api;

/** Stand-in for Play Billing's purchase-flow request (see BillingClient). */
public class BillingFlowParams {
    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * Builds without SkuDetails as well, while Play Billing's builder throws in that case.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
