/*
 * Checks that FbAnalytic.TestAnalytic, with a MainActivity set as UnityPlayer.currentActivity,
 * writes exactly one AppEventsLogger line and that this line names the app id and the event passed
 * in.
 */
package com.elvetec.unitylibrary;

import static org.junit.Assert.assertEquals;

import com.mt.platform.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FbAnalyticTest {
    @Test
    public void testAnalyticLogsOneEvent() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(MainActivity.class);
        FbAnalytic.TestAnalytic("level_up");
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
        assertEquals("app YOUR_FACEBOOK_APP_ID event level_up", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }
}
