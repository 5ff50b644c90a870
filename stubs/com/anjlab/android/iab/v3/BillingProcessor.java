package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google Play billing library. It answers unpaid: nothing is subscribed and a
 * subscription request reports a billing error. Only a test's own call may add to subscribedByTest.
 */
public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public static final Set<String> subscribedByTest = new HashSet<>();
    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    public void loadOwnedPurchasesFromGoogle() {}

    public boolean isSubscribed(String productId) {
        return subscribedByTest.contains(productId);
    }

    public void subscribe(Activity activity, String productId) {
        handler.onBillingError(3, new IllegalStateException("Billing is not available"));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {}
}
