/*
 * Smoke tests for both screens: MainActivity's content view must be exactly a FrameLayout, and
 * MainPage's three buttons must carry their labels. After setup, MainPage must have shown exactly
 * two toasts, the last reading "onResume".
 */
package com.mt.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.mt.gb.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // getClass is compared directly, so a FrameLayout subclass would fail this test.
        assertEquals(FrameLayout.class, shadowOf(activity).getContentView().getClass());
    }

    @Test
    public void mainPageFindsItsButtons() {
        MainPage page = Robolectric.setupActivity(MainPage.class);
        assertEquals("Restart", ((Button) page.findViewById(R.id.button_restart)).getText().toString());
        assertEquals("Download", ((Button) page.findViewById(R.id.button_download)).getText().toString());
        assertEquals("Show", ((Button) page.findViewById(R.id.button_show)).getText().toString());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("onResume", ShadowToast.getTextOfLatestToast());
    }
}
