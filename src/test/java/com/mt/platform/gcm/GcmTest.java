/*
 * Sends a GCM RECEIVE broadcast for category com.mt.gb and follows it through the app. The
 * receiver must start GcmMessageHandler while holding a wake lock. The handler then either posts a
 * notification that opens MainPage and releases the lock, or, for an "exitnow!" alert, shows a
 * toast and ends the running MainPage and the process. deliver() runs this path step by step,
 * because Robolectric records started services instead of running them.
 */
package com.mt.platform.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.mt.gb.R;
import com.mt.platform.MainPage;
import com.mt.platform.PlatformSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    /**
     * A live MainPage gives the exit tests an activity whose finishing can be checked, and gives a
     * context for NotificationManager.
     */
    private MainPage running;

    @Before
    public void setUp() {
        // Clearing first means wasKilled only reflects the message delivered in this test.
        ShadowProcess.clearKilledProcesses();
        running = Robolectric.setupActivity(MainPage.class);
    }

    private void deliver(String title, String alert) {
        Application app = RuntimeEnvironment.getApplication();
        // The category must match the app package for the receiver to take the message; title and
        // alert travel as string extras.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.mt.gb")
                .putExtra("title", title).putExtra("alert", alert));
        shadowOf(Looper.getMainLooper()).idle();
        // The started service is only recorded, so the test checks its target and the held wake
        // lock, then runs the IntentService itself with that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildIntentService(GcmMessageHandler.class, started).create().handleIntent();
        // Idling again lets anything the handler posted to the main thread, such as a toast, run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessagePostsANotification() {
        deliver("Event", "Double gold today");
        NotificationManager manager = (NotificationManager) running.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 0.
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Event", shadowOf(n).getContentTitle());
        assertEquals("Double gold today", shadowOf(n).getContentText());
        assertEquals(R.drawable.icon_notif_128, n.getSmallIcon().getResId());
        // Auto-cancel must be set, so tapping the notification removes it.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainPage.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The wake lock taken by the receiver must be released once handling ends.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aMessageWithoutAnAlertPostsItsTitle() {
        // A null alert must still produce a notification carrying the title.
        deliver("Event", null);
        NotificationManager manager = (NotificationManager) running.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Event", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void exitNowEndsTheAppWithItsReason() {
        // The text after '|' becomes the toast, and the page must finish and the process be
        // killed.
        deliver("", "exitnow!|Maintenance");
        assertEquals("Maintenance", ShadowToast.getTextOfLatestToast());
        assertTrue(running.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitNowAloneGivesTheFixedReason() {
        // With no '|' part, the toast falls back to a fixed message.
        deliver("", "exitnow!");
        assertEquals("ID Kamu di Banned", ShadowToast.getTextOfLatestToast());
    }
}
