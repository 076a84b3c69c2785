// Stand-in for Google Play services (not rebuilt): the dialog that names a connection error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Connection failed (error " + errorCode + ")")
                .setPositiveButton("OK", null)
                .create();
    }
}
