package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing (no served version has Purchase.getSku() with queryPurchases(String)).
 * There is no Play store here: it connects and knows every product, but nothing is paid, so a purchase
 * flow answers unpaid. Only a test may hand Play a bought purchase, with deliverPurchase.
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

    private static final List<Purchase> OWNED = new ArrayList<Purchase>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    private static final BillingResult UNPAID =
            new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No Play store here: nothing was paid.");

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored and no service is bound, unlike Play Billing.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests: p is bought; Play holds it (queryPurchases) until consumed and a purchase flow of its product reports it. */
    public static void deliverPurchase(Purchase p) {
        synchronized (OWNED) {
            OWNED.add(p);
        }
    }

    /**
     * Setup always succeeds on the next main-looper pass, and onBillingServiceDisconnected is
     * never called.
     */
    public void startConnection(final BillingClientStateListener l) {
        MAIN.post(new Runnable() {
            public void run() {
                ready = true;
                l.onBillingSetupFinished(OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /** A purchase with "autoRenewing" in its JSON is a subscription, as Play writes them. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<Purchase>();
        synchronized (OWNED) {
            for (Purchase p : OWNED) {
                if (p.isSubscription() == SkuType.SUBS.equals(skuType)) {
                    list.add(p);
                }
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        try {
            for (String sku : params.skus) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        MAIN.post(new Runnable() {
            public void run() {
                l.onSkuDetailsResponse(OK, details);
            }
        });
    }

    /**
     * No purchase screen is shown; the listener gets the last owned purchase of that product, and
     * the call itself always returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought = null;
        synchronized (OWNED) {
            for (Purchase p : OWNED) {
                if (p.getSku().equals(params.skuDetails.getSku())) {
                    bought = p;
                }
            }
        }
        final List<Purchase> purchases = bought == null ? null : Collections.singletonList(bought);
        MAIN.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(purchases == null ? UNPAID : OK, purchases);
            }
        });
        return OK;
    }

    /**
     * Answers OK even when the token matches no owned purchase, where Play Billing reports an
     * error.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        synchronized (OWNED) {
            for (int i = OWNED.size() - 1; i >= 0; i--) {
                if (OWNED.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    OWNED.remove(i);
                }
            }
        }
        MAIN.post(new Runnable() {
            public void run() {
                l.onConsumeResponse(OK, params.getPurchaseToken());
            }
        });
    }

    /**
     * Always answers OK without looking up the token.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        MAIN.post(new Runnable() {
            public void run() {
                l.onAcknowledgePurchaseResponse(OK);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect here.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
