/*
 * Shows the web app full-screen in a WebView with JavaScript on. It gives the page a
 * WebAppInterface, holding a connected billing client and a Google sign-in client, as the
 * JavaScript object Android, and then loads the base URL.
 */
package com.melsatro.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class MainActivity extends Activity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        BillingClient billingClient = BillingClient.newBuilder(this)
                .setListener((billingResult, purchases) -> { })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(billingResult -> { });

        // This must come before loadUrl, because an added interface reaches JavaScript only from
        // the next page load.
        mWebView.addJavascriptInterface(new WebAppInterface(this, billingClient,
                GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN)), "Android");
        mWebView.loadUrl(AppConstants.BASE_URL);
    }
}
