// Stand-in for Google Play billing's SkuDetailsParams (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> mSkusList;
    String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        /**
         * An unset SKU list or type passes here, whereas Play billing's build throws
         * IllegalArgumentException.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
