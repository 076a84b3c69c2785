/*
 * Checks SharedPrefManager against the MT_PLATFORM_PREF preferences it writes. A JSON object
 * stored under mt_platform must round-trip without its plain text appearing in the stored string.
 * The rating prompt must follow the rateTime due time, kept in epoch seconds.
 */
package com.mt.platform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mt.platform.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefManagerTest {
    private SharedPrefManager spm;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        spm = new SharedPrefManager(activity);
        // Mode 0 is MODE_PRIVATE; this opens the same preference file the manager uses, so the
        // tests can read and backdate raw values.
        prefs = activity.getSharedPreferences("MT_PLATFORM_PREF", 0);
    }

    @Test
    public void writeAndReadKeepAnEncryptedObject() throws Exception {
        // With nothing stored yet, read gives an empty object rather than failing.
        assertEquals(0, spm.read().length());
        spm.write(new JSONObject().put("user", "player-one"));
        assertEquals("player-one", spm.read().getString("user"));
        assertFalse(prefs.getString("mt_platform", "").contains("player-one"));
    }

    @Test
    public void rateIsShownOnlyOnceItsTimeHasCome() {
        assertFalse(spm.canShowRate());
        long due = prefs.getLong("rateTime", 0);
        // After the first canShowRate call, rateTime already holds a due time later than now.
        assertTrue(due > System.currentTimeMillis() / 1000);
        spm.rateLater();
        // rateLater adds 86400 seconds (one day) to the previous due time, not to the current
        // time.
        assertEquals(due + 86400, prefs.getLong("rateTime", 0));
        assertFalse(spm.canShowRate());
        // Backdating the due time to one second ago makes the prompt show; after rateDone it stays
        // hidden even though the time has passed.
        prefs.edit().putLong("rateTime", System.currentTimeMillis() / 1000 - 1).commit();
        assertTrue(spm.canShowRate());
        spm.rateDone();
        assertFalse(spm.canShowRate());
    }
}
