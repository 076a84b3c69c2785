// Stand-in for Google Play services (not rebuilt): why a connection failed, and its resolution,
// a sign-in screen that signs the device's account in.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final boolean resolvable;

    public ConnectionResult(int errorCode, boolean resolvable) {
        this.errorCode = errorCode;
        this.resolvable = resolvable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolvable;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.google.android.gms.auth.SIGN_IN"), requestCode);
        // Signs in even if cancelled; Play services needs the user.
        GoogleApiClient.signedIn = true;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + errorCode + "}";
    }
}
