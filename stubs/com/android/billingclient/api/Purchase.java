// Stand-in for Google Play billing's Purchase (see BillingClient): none is ever made.
package com.android.billingclient.api;

public class Purchase {
}
