// Stand-in for Google Play billing's BillingClient: no store runs here. Every id is offered,
// the purchase screen is started, and no purchase ever completes (it answers unpaid).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private PurchasesUpdatedListener mListener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Calls back at once with OK on the caller's thread, whereas the real client binds to the
        // Play Store service and reports later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkusList) {
            details.add(new SkuDetails(sku, params.mSkuType));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        activity.startActivity(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", params.mSkuDetails.mSku)
                .putExtra("type", params.mSkuDetails.mType));
        mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private final BillingClient mClient = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            mClient.mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return mClient;
        }
    }
}
