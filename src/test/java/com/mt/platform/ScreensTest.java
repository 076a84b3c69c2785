package com.mt.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mt.gb.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(android.R.id.content));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void mainPageFindsItsButtons() {
        MainPage page = Robolectric.setupActivity(MainPage.class);
        assertEquals("Restart", ((Button) page.findViewById(R.id.button_restart)).getText().toString());
        assertEquals("Download", ((Button) page.findViewById(R.id.button_download)).getText().toString());
        assertEquals("Show", ((Button) page.findViewById(R.id.button_show)).getText().toString());
    }
}
