/*
 * Android helpers called from Unity: they set up OneSignal push, open URLs and compose a support
 * email. init must run first, because it stores the Unity activity and the config bundle that
 * sendEmail and openUrl read later. Config arrives as a JSON string and is flattened into a Bundle
 * of strings. sendEmail builds a mailto URI from that config plus app, OS and device details, then
 * opens it through openUrl.
 */
package com.elvetec.unitylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jaredrummler.android.device.DeviceName;
import com.onesignal.OneSignal;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Main {

    private static Activity activity;

    /**
     * Stays null if the init JSON could not be parsed, so getString in sendEmail then throws and
     * the error dialog is shown.
     */
    private static Bundle configBundle;

    private static final String TAG = "ANDROID_UNITY_PLUGIN";

    /**
     * The config must be a flat JSON object; sendEmail reads its "gameName" key.
     */
    public static void init(final String config) {
        configBundle = jsonStringToBundle(config);
        activity = UnityPlayer.currentActivity;
        OneSignal.startInit(UnityPlayer.currentActivity.getApplicationContext()).init();
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

        // Hands the OneSignal user id to Unity's "OnOneSignalPlayerIdReceived" method on the
        // "ThirdPartyCallback" object.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                UnityPlayer.UnitySendMessage("ThirdPartyCallback", "OnOneSignalPlayerIdReceived", userId);
            }
        });
    }

    public static void sendEmail() {
        // Runs on the UI thread, since both the dialog and the activity start need it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appVer = "undefined";
                    String appVerCode = "undefined";
                    try {
                        PackageInfo packageInfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
                        appVer = packageInfo.versionName;
                        appVerCode = String.valueOf(packageInfo.versionCode);
                    }
                    catch (Exception e) {
                        // Keep the "undefined" defaults.
                    }

                    String osVerName = Build.VERSION.RELEASE;
                    int osVerCode = Build.VERSION.SDK_INT;

                    // For example, SDK 28 with release "9" gives "28 (9)".
                    String osVer = osVerCode + " (" + osVerName + ")";

                    // Line breaks are encoded as %0D%0A and spaces as %20 for the mailto URI, and the
                    // game name, versions and device name are URI-encoded.
                    String url = "mailto:support@studio.example?subject=" + Uri.encode(configBundle.getString("gameName")) + "%20-%20Support" + "&body=" + "Platform%20:%20" + "Android" + "%0D%0A" + "OS%20Version%20:%20" + Uri.encode(osVer) + "%0D%0A" + "Game%20Version%20:%20" + Uri.encode(appVer) + "%0D%0A" + "Version%20Code%20:%20" + appVerCode + "%0D%0A" + "Device%20:%20" + Uri.encode(DeviceName.getDeviceName()) + "%0D%0A" + "%0D%0A" + "**** Please%20write%20below%20this%20text ****%0D%0A" + "%0D%0A" + "%0D%0A";
                    // If no app handles mailto, startActivity throws, and the catch below shows
                    // the dialog instead.
                    openUrl(url);
                } catch (Exception e) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage("Pleaase contact support@studio.example.");
                    dialog.setTitle("Error (Can't find mail App)");
                    dialog.setPositiveButton("OK", null);
                    dialog.setCancelable(true);
                    dialog.create().show();
                    Log.d(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Needs init first; before it, activity is null and startActivity fails.
     */
    public static void openUrl(final String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        activity.startActivity(i);
    }

    // No-op.
    public static void sendAnalytic (String category, String content)
    {
        return;
    }

    /**
     * Returns null for malformed JSON, leaving configBundle null.
     */
    private static Bundle jsonStringToBundle(String jsonEncoded) {
        try {

            JSONObject json = toJsonObject(jsonEncoded);
            return jsonToBundle(json);

        } catch (JSONException e) {

        }

        return null;
    }

    private static JSONObject toJsonObject(String jsonEncoded) throws JSONException {
        return new JSONObject(jsonEncoded);
    }

    /**
     * Every value is read as text, so a number such as 3 is stored as the string "3".
     */
    private static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();

        Iterator i = json.keys();
        while (i.hasNext()) {
            String key = (String) i.next();
            String value = json.getString(key);

            bundle.putString(key, value);
        }
        return bundle;
    }
}
