// Stand-in for Facebook login's LoginManager: no Facebook service runs here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Starts the login screen, asking the given permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivity(new Intent("com.facebook.login.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)));
    }
}
