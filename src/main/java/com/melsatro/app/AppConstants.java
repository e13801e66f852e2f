/*
 * Shared request codes that tie outgoing requests to their results, a base URL, and a mutable
 * static recording the last permission name passed to the script bridge's checkPermission.
 */
package com.melsatro.app;

public final class AppConstants {

    public static final int INPUT_FILE_REQUEST_CODE = 1;

    // Request code for Google sign in
    public static final int RC_SIGN_IN = 223;

    // Permission request codes
    public static final int MY_PERMISSION_REQUEST_CODE = 2;
    public static final int MY_PERMISSION_RECORD_AUDIO_CODE = 3;
    public static final int MY_PERMISSION_EXTERNAL_STORAGE_CODE = 4;

    /**
     * Not final: WebAppInterface.checkPermission overwrites it on every call, including with names
     * it does not recognise.
     */
    public static String JSPermissionType;


    public static final String BASE_URL = "https://webapp.example";
}
