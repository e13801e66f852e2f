/*
 * Runs MainActivity under Robolectric and calls the WebAppInterface it registered, the way page
 * JavaScript would. The tests then check the effects through shadows: toasts, dialogs, started
 * activities, permission requests, logs, notifications, files and WebView state. Sign-in, billing
 * and Firebase go through the stub classes, so the tests assert the Intents and extras those
 * classes produce rather than any service reply. setUp gives every test a new activity and bridge.
 */
package com.melsatro.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The bytes start with a PDF header, and the download and share tests compare what the bridge
     * writes against this same array.
     */
    private static final byte[] PDF = "%PDF-1.4 test".getBytes();
    /**
     * NO_WRAP keeps the Base64 on one line with no trailing newline, so it can follow the data URL
     * prefix and pass as one argument.
     */
    private static final String BASE64 = Base64.encodeToString(PDF, Base64.NO_WRAP);
    /**
     * The download tests pass this full data URL, while shareFile gets only BASE64, so the two
     * bridge methods take different input forms.
     */
    private static final String DATA_URL = "data:application/pdf;base64," + BASE64;

    private MainActivity activity;
    private ShadowActivity shadowActivity;
    private WebView webView;
    private WebAppInterface bridge;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so onCreate has already built the WebView, the
        // billing client and the bridge.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        // setContentView made the WebView the only child of the content frame, so it is child 0.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge is looked up under the same name MainActivity registered it with; any other
        // name gives null.
        bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    @Test
    public void startLoadsTheWebAppWithTheBridge() {
        assertEquals(AppConstants.BASE_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(bridge != null);
    }

    @Test
    public void showToast() {
        bridge.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showAlertIsDismissedByOk() {
        bridge.showAlert("Title", "Body");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Body", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The button click is delivered as a message on the main looper, which Robolectric holds
        // until it is idled, so without this the dialog would still be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signInGoogleStartsTheSignInScreenForResult() {
        bridge.signInGoogle();
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        assertEquals(AppConstants.RC_SIGN_IN, started.requestCode);
        // This action is the one the stub GoogleSignInClient puts on its sign-in Intent, which
        // shows the bridge started that client's Intent.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
    }

    @Test
    public void signInFacebookAsksProfileAndEmail() {
        bridge.signInFacebook();
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals("com.facebook.login.LOGIN", started.getAction());
        // assertEquals on lists compares element by element, so the bridge must ask for
        // public_profile before email.
        assertEquals(Arrays.asList("public_profile", "email"), started.getStringArrayListExtra("permissions"));
    }

    @Test
    public void fireBaseTokenIsKept() {
        String token = bridge.getFireBaseToken();
        assertFalse(token.isEmpty());
        // Two calls give the same token because FirebaseInstanceId here is a static singleton
        // whose token is made once.
        assertEquals(token, bridge.getFireBaseToken());
    }

    @Test
    public void rateAppShowsTheRateDialog() {
        bridge.rateApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        assertEquals("Rate It Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void checkPermissionAsksEachWithItsCode() {
        bridge.checkPermission("record_audio_permission");
        // Each checkPermission call replaces the last request, so the request is read right after
        // each call.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(AppConstants.MY_PERMISSION_RECORD_AUDIO_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        bridge.checkPermission("read_external_storage_permission");
        request = shadowActivity.getLastRequestedPermission();
        assertEquals(AppConstants.MY_PERMISSION_EXTERNAL_STORAGE_CODE, request.requestCode);
        // The storage case asks for read and write together under a single request code.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void checkPermissionAsksNothingWhenGrantedOrUnknown() {
        // Only read storage is granted, not write, yet the storage case below requests nothing, so
        // the bridge checks read alone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.checkPermission("record_audio_permission");
        bridge.checkPermission("read_external_storage_permission");
        bridge.checkPermission("camera");
        // Null shows that none of the three calls requested anything: two were already granted,
        // and camera is not a case the bridge knows.
        assertNull(shadowActivity.getLastRequestedPermission());
        // The tag includes the colon and trailing space, and it must match exactly for the log to
        // be found.
        assertTrue(ShadowLog.getLogsForTag("Permission-Check: ").stream()
                .anyMatch(log -> log.msg.equals("Unknown permission camera")));
    }

    @Test
    public void downloadFileSavesNotifiesAndOpens() throws Exception {
        bridge.downloadFile(DATA_URL, "a.pdf");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.pdf");
        // The file keeps the given name, and the data URL payload is decoded back to the exact PDF
        // bytes.
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("a.pdf", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download Completed", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notify, notification.getSmallIcon().getResId());

        // After saving and notifying, the bridge opens the file with a view Intent typed as PDF.
        Intent view = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void downloadFileRefusesANameOutsideDownloads() throws Exception {
        // With .. the name would resolve to the parent of Downloads, so the bridge must refuse it
        // with a toast and write nothing there.
        bridge.downloadFile(DATA_URL, "../a.pdf");
        assertEquals("Invalid file name: ../a.pdf", ShadowToast.getTextOfLatestToast());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads.getParentFile(), "a.pdf").exists());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void getRegionIsTheLocaleCountry() {
        assertEquals("FR", bridge.getRegion());
    }

    @Test
    public void launchBillingFlowStartsThePurchaseOfTheSubscription() throws Exception {
        // Traced through the stubs, the bridge queries the id and gets back SkuDetails with the
        // same id and type. The stub launchBillingFlow then starts an Intent carrying both as
        // extras, so subs shows the bridge queried the subscription type.
        bridge.launchBillingFlow("premium_monthly");
        Intent purchase = shadowActivity.getNextStartedActivity();
        assertEquals("premium_monthly", purchase.getStringExtra("sku"));
        assertEquals("subs", purchase.getStringExtra("type"));
    }

    @Test
    public void shareFileOffersTheDecodedFile() throws Exception {
        bridge.shareFile(BASE64, "report");
        // The ACTION_SEND Intent is wrapped in a chooser titled Share File, so the test reads it
        // back from EXTRA_INTENT.
        Intent chooser = shadowActivity.getNextStartedActivity();
        assertEquals("Share File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The decoded file is written directly into the app's external cache directory, not into a
        // subfolder.
        assertEquals(activity.getExternalCacheDir(), file.getParentFile());
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareFileWithAShortNameToastsTheError() {
        bridge.shareFile(BASE64, "ab");
        // A two-character name fails, and the bridge reports the failure text in a toast instead
        // of throwing.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"ab\" too short"));
    }

    @Test
    public void openWebsiteExternalOffersABrowser() {
        bridge.openWebsiteExternal("https://example.org/page");
        Intent chooser = shadowActivity.getNextStartedActivity();
        assertEquals("Browse with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // As with sharing, the browser Intent sits inside a chooser.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/page"), view.getData());
    }

    @Test
    public void resetCacheClearsTheWebViewCacheWithDiskFiles() {
        bridge.resetCache();
        // clearCache must get true so disk files are cleared too; passing false would pass the
        // first check but fail this one.
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).didClearCacheIncludeDiskFiles());
    }
}
