package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for Google Play Billing (no served version has Purchase.getSku() with queryPurchases(String)).
 * There is no Play store here: the client never gets ready and nothing is bought. Only a test may hand
 * a purchase to the listener, with deliverPurchase.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static BillingClient last;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final BillingResult UNAVAILABLE =
            new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests: Play reports the purchase p as bought to the listener of the newest client. */
    public static void deliverPurchase(Purchase p) {
        last.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(p));
    }

    public void startConnection(final BillingClientStateListener l) {
        MAIN.post(new Runnable() {
            public void run() {
                l.onBillingSetupFinished(UNAVAILABLE);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<Purchase>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        MAIN.post(new Runnable() {
            public void run() {
                l.onSkuDetailsResponse(UNAVAILABLE, new ArrayList<SkuDetails>());
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return UNAVAILABLE;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        MAIN.post(new Runnable() {
            public void run() {
                l.onConsumeResponse(UNAVAILABLE, params.getPurchaseToken());
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        MAIN.post(new Runnable() {
            public void run() {
                l.onAcknowledgePurchaseResponse(UNAVAILABLE);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            last = new BillingClient(listener);
            return last;
        }
    }
}
