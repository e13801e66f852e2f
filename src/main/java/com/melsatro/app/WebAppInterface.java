/*
 * Exposes native actions to script running in a WebView through @JavascriptInterface methods:
 * toasts and alerts, Google and Facebook sign-in, permission requests, saving or sharing base64
 * files, subscription billing, opening links and clearing the WebView cache. Sign-in and
 * permission outcomes are not returned to script; they arrive later through the activity's result
 * callbacks, matched by the AppConstants request codes. Billing is two-step and asynchronous: SKU
 * details are queried first and the purchase starts only in that callback. Bridge methods run on a
 * WebView background thread, so work that must touch the WebView is posted to the UI thread.
 */
package com.melsatro.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.iid.FirebaseInstanceId;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class WebAppInterface {

    /**
     * Same object as mActivity; kept as a Context for toasts, resources and system services.
     */
    Context mContext;
    Activity mActivity;
    GoogleSignInClient mGoogleSignInClient;
    BillingClient mBillingClient;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c, BillingClient billingClient, GoogleSignInClient googleClient) {
        mContext = c;
        mActivity = (Activity) c;
        mBillingClient = billingClient;
        mGoogleSignInClient = googleClient;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void signInGoogle() {
        Log.d("Google", "Sign in with google");
        // Returns at once; the account arrives in the activity's onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, AppConstants.RC_SIGN_IN);
    }

    @JavascriptInterface
    public void signInFacebook() {
        Log.d("Facebook", "Sign in with Facebook");
        // Asks only for the profile and email read permissions; no result is returned to the
        // calling script.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
    }


    @JavascriptInterface
    public void showAlert(final String title, final String message) {

        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // The single neutral OK button only dismisses the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @JavascriptInterface
    public String getFireBaseToken() {
        // Returns the current token straight to script; it can be null before one has been issued.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @JavascriptInterface
    public void rateApp() {
        AppRate.with(mActivity).showRateDialog(mActivity);
    }

    @JavascriptInterface
    public void checkPermission(String permission) {

        // Stored before the switch, so even an unknown name is recorded; a null name makes the
        // switch throw NullPointerException.
        AppConstants.JSPermissionType = permission;

        switch (permission) {
            case "record_audio_permission":

                // The request is made only when not yet granted; if already granted nothing
                // happens and no result callback follows.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            AppConstants.MY_PERMISSION_RECORD_AUDIO_CODE);
                }

                break;

            case "read_external_storage_permission":

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Read and write storage are requested together under one request code.
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            AppConstants.MY_PERMISSION_EXTERNAL_STORAGE_CODE);
                }

                break;

            default:
                // Unknown names are only logged; no request is made.
                Log.e("Permission-Check: ", "Unknown permission " + permission);

        }

    }

    @JavascriptInterface
    public void downloadFile(String base64, String filename) throws IOException {

        // A null payload is ignored silently.
        if (base64 != null){
            FileOutputStream fileOutputStream = null;

            try {

            String currentDateAndTime = DateFormat.getDateTimeInstance().format(new Date());
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The name is joined onto Downloads unchecked, so the containment test below is what
            // rejects names such as "../x".
            File myFile = new File(downloadsDir + "/" + filename);
            if (!isInsideDirectory(downloadsDir, myFile)) {
                throw new IOException("Invalid file name: " + filename);
            }
            // Only a PDF data-URL prefix is stripped; any other prefix stays and makes decoding
            // fail.
            String base64EncodedString = base64.replaceFirst("^data:application/pdf;base64,", "");
            byte[] decodedFileImage = Base64.decode(base64EncodedString, Base64.DEFAULT);

            // false means an existing file of the same name is overwritten.
            fileOutputStream = new FileOutputStream(myFile, false);
            fileOutputStream.write(decodedFileImage);
            fileOutputStream.flush();
            fileOutputStream.close();
            if (myFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(myFile));
                // Request code 0 and no flags.
                PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

                String CHANNEL_ID = "MY_DL";
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notify)         // drawable
                        .setVibrate(new long[] { 500, 500 })
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(filename)       // content title
                        .setContentText("Download Completed")   // content bar
                        .setContentIntent(pIntent);             // pending intent

                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    // Fixed id 1, so each completed download replaces the previous download
                    // notification.
                    mNotificationManager.notify(1, mBuilder.build());
                }

                // Open the downloaded PDF right away
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // Besides the notification, the PDF is opened immediately in a viewer.
                browserIntent. setDataAndType(Uri.fromFile(myFile), "application/pdf");
                mActivity.startActivity(browserIntent);
            }
            }
            catch(Exception e){
                // Every failure, including the invalid-name IOException and bad base64, ends here
                // as a toast; nothing is rethrown to script.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The added separator stops a
     * sibling such as ".../Download2" matching ".../Download"; "../evil" becomes ".../0/evil",
     * which does not start with ".../Download/", so it fails.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @JavascriptInterface
    public String getRegion() {
        // Country code of the configuration's primary locale.
        return mContext.getResources().getConfiguration().locale.getCountry();
    }

    @JavascriptInterface
    public void launchBillingFlow(String subscriptionId) throws JSONException {

        List<String> skuList = new ArrayList<>();
        // A one-item list, because a single subscription is bought per call.
        skuList.add(subscriptionId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(), (result, skuDetailsList) -> {
            // An unknown id or a failed query ends here without any feedback to script.
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                return;
            }
            BillingFlowParams purchaseParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
            mBillingClient.launchBillingFlow(mActivity, purchaseParams);
        });
    }


    @JavascriptInterface
    public void shareFile(String base64, String name) {

        if (base64 != null) {
            File file;
            FileOutputStream fileOutputStream = null;
            try {
                // The name is only a prefix: random characters are appended, and
                // File.createTempFile rejects prefixes shorter than three characters.
                file = File.createTempFile(name, "", mContext.getExternalCacheDir());
                try {
                    //save base64 string as file
                    fileOutputStream = new FileOutputStream(file);
                    // Unlike downloadFile, no data-URL prefix is removed, so script must send bare
                    // base64.
                    byte[] decodedFileImage = Base64.decode(base64, Base64.DEFAULT);
                    fileOutputStream.write(decodedFileImage);
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    //sharing
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // A chooser lets the user pick the target app each time.
                    mActivity.startActivity( Intent.createChooser(intent, "Share File"));
                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }

            } catch (Exception e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @JavascriptInterface
    public void openWebsiteExternal(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The chooser is always shown, even if only one app can open the link.
        mActivity.startActivity(Intent.createChooser(intent, "Browse with"));
    }

    @JavascriptInterface
    public void resetCache() {
        // WebView methods must run on the UI thread; true also deletes disk-cached files. The cast
        // assumes the hosting activity is MainActivity.
        mActivity.runOnUiThread(() -> ((MainActivity) mActivity).mWebView.clearCache(true));
    }

}
