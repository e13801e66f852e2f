// Stand-in for Google Play billing's SkuDetails (see BillingClient).
package com.android.billingclient.api;

public class SkuDetails {
    final String mSku;
    final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }
}
