/*
 * Tests GooglePlusActivity's sign-in, cancel, achievements-logout and connection-failure paths
 * under Robolectric. setUp gives each test a fresh host MainActivity in PlatformSingleton, a new
 * MTGoogleAPIClient, auto-login on, hasLoggedOut false and the signed-in flag off, because these
 * statics would otherwise carry over between tests. It also starts a PlatformServer whose host
 * list is published through mt.platform.dns. Each test flags the client as coming from sign-in,
 * starts the activity with start, then plays back the result of the screen it launched with
 * answer.
 */
package com.mt.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mt.platform.data.MTGoogleAPIClient;
import com.mt.platform.data.SharedPrefManager;
import com.mt.platform.server.PlatformServer;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusActivityTest {
    private MainActivity host;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.setupActivity(MainActivity.class);
        PlatformSingleton.setContext(host);
        PlatformSingleton.gac = new MTGoogleAPIClient();
        PlatformSingleton.isAutoLoginGooglePlayGames = true;
        PlatformSingleton.hasLoggedOut = false;
        PlatformSingleton.platformGoogleClientID = "client-id.apps";
        GoogleApiClient.signedIn = false;
        // Only the sign-in endpoint is used here, so the obb is an empty temp file.
        server = new PlatformServer(File.createTempFile("unused", ".obb"), "1");
        System.setProperty("mt.platform.dns", server.baseUrl() + PlatformServer.DNS_PATH);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GooglePlusActivity start() {
        GooglePlusActivity activity = Robolectric.setupActivity(GooglePlusActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the answered request so tests can check its request code and action.
     */
    private ShadowActivity.IntentForResult answer(Activity activity, int resultCode) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void signInSendsTheServerAuthCodeToThePlatform() throws Exception {
        PlatformSingleton.gac.isFromGPlusSignIn = true;
        GooglePlusActivity activity = start();
        // The sign-in screen is started with request code 0, and answering OK leads to the auth
        // code post.
        assertEquals(0, answer(activity, Activity.RESULT_OK).requestCode);
        JSONObject account = null;
        // The post runs on its own thread, so this polls up to 100 times at 50 ms, about 5
        // seconds, for the stored account.
        for (int i = 0; i < 100 && account == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            account = new SharedPrefManager(host).read().optJSONObject("account");
        }
        JSONObject request = server.received.get(0);
        assertEquals("com.mt.gb", request.getString("packageName"));
        // Only the 4/ prefix of the auth code is checked.
        assertTrue(request.getString("authCode").startsWith("4/"));
        assertEquals("com.mt.gb", account.getString("packageName"));
        // The toast is posted after the account is written, so the test waits again before reading
        // it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signed in as " + account.getString("id"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInDeniesGooglePlayGames() {
        PlatformSingleton.gac.isFromGPlusSignIn = true;
        GooglePlusActivity activity = start();
        answer(activity, Activity.RESULT_CANCELED);
        assertFalse(PlatformSingleton.isAutoLoginGooglePlayGames);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void achievementsLogoutDeniesGooglePlayGames() {
        GoogleApiClient.signedIn = true;
        PlatformSingleton.gac.isFromGPlusSignIn = true;
        PlatformSingleton.gac.isOpenAchievement = true;
        GooglePlusActivity activity = start();
        // A 10001 result from the achievements request (code 11111) must both turn off auto-login
        // and mark the player as logged out.
        ShadowActivity.IntentForResult request = answer(activity, 10001);
        assertEquals(11111, request.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", request.intent.getAction());
        assertFalse(PlatformSingleton.isAutoLoginGooglePlayGames);
        assertTrue(PlatformSingleton.hasLoggedOut);
    }

    @Test
    public void failureWithoutResolutionShowsTheErrorDialog() {
        PlatformSingleton.gac.isFromGPlusSignIn = true;
        GooglePlusActivity activity = start();
        assertFalse(activity.isFinishing());
        // Calls the failure callback directly with error 9 and no resolution. The test expects a
        // dialog naming the code and the activity to finish.
        PlatformSingleton.gac.gpEvent.onConnectionFailed(new ConnectionResult(9, false));
        assertEquals("Connection failed (error 9)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(activity.isFinishing());
    }
}
