/*
 * Tests the share entry points of MDL_SDK, which are each expected to start a chooser wrapping an
 * ACTION_SEND of type image/jpg. setUp clears MDL_SDK's static activity field by reflection, so no
 * activity from an earlier test is cached and the new MainActivity in UnityPlayer.currentActivity
 * is used.
 */
package com.mt.mdl.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.mt.platform.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MDL_SDKTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        UnityPlayer.currentActivity = activity;
        ReflectionHelpers.setStaticField(MDL_SDK.class, "activity", null);
    }

    /**
     * Unwraps the chooser, whose actual send intent travels in its EXTRA_INTENT extra. The test
     * fails if the first started activity is not a chooser carrying an image send.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        return send;
    }

    @Test
    public void shareMeLinkSharesTheFile() {
        MDL_SDK.ShareMeLink("/sdcard/shot.jpg", "look");
        Intent send = sharedIntent();
        // ShareMeLink shares the given path unchanged, as a file Uri.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareMeWritesBase64DataAndSharesIt() throws Exception {
        byte[] image = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        MDL_SDK.ShareMe(Base64.encodeToString(image, Base64.DEFAULT), "");
        Intent send = sharedIntent();
        // The ShareMe forms write the decoded bytes to share_pic.jpg in the external cache folder
        // and share that file's Uri.
        File file = new File(activity.getExternalCacheDir(), "share_pic.jpg");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // An empty message adds no EXTRA_TEXT at all, not an empty one.
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareMeWritesBytesAndSharesThem() throws Exception {
        byte[] image = {(byte) 0xff, (byte) 0xd8, 9};
        MDL_SDK.ShareMe(image, "bytes");
        Intent send = sharedIntent();
        assertEquals("bytes", send.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(image, Files.readAllBytes(new File(activity.getExternalCacheDir(), "share_pic.jpg").toPath()));
    }

    @Test
    public void shareMeWithNoDataStartsNothing() {
        // The cast selects the String overload. Null data starts no share.
        MDL_SDK.ShareMe((String) null, "nothing");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
