/*
 * Tests Main's entry points against a fresh MainActivity, set as UnityPlayer.currentActivity
 * before each test. Each test calls init first, because sendEmail builds its mail from the config
 * that init received. Idling the main looper lets posted work finish before the started activity,
 * dialog or Unity log line is read.
 */
package com.elvetec.unitylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mt.platform.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void initSendsThePlayerIdToUnity() {
        Main.init("{\"gameName\":\"Gb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String id = activity.getSharedPreferences("OneSignal", 0).getString("player_id", null);
        // The player id stored in preferences must appear in the first Unity log line, which shows
        // that init hands the stored id to the Unity callback.
        assertEquals("ThirdPartyCallback.OnOneSignalPlayerIdReceived(" + id + ")", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void sendEmailOpensASupportMail() {
        Main.init("{\"gameName\":\"Gb Saga\"}");
        Main.sendEmail();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The mailto data is percent-encoded, so it is decoded before the spaces and separators
        // are matched.
        String uri = Uri.decode(mail.getDataString());
        assertTrue(uri, uri.startsWith("mailto:support@studio.example?subject=Gb Saga - Support&body=Platform : Android"));
        assertTrue(uri, uri.contains("OS Version : 35 (") && uri.contains("Version Code : 1") && uri.contains("Device : "));
    }

    @Test
    public void sendEmailWithAnInvalidConfigShowsTheErrorDialog() {
        // Config that is not JSON leaves sendEmail unable to build the mail, so it shows the error
        // dialog and starts nothing.
        Main.init("not json");
        Main.sendEmail();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error (Can't find mail App)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openUrlViewsTheUrl() {
        Main.init("{}");
        Main.openUrl("https://example.org/page");
        // There is no idle here, so the view intent must be started directly on the calling
        // thread.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/page", view.getDataString());
    }
}
