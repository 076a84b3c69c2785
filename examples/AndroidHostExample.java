/*
 * Drives the Android half of the platform under Robolectric as one scripted run and prints what
 * each step left behind. A local PlatformServer is started on an obb archive, and its URLs are
 * published through the mt.platform.dns and mt.platform.download system properties before any
 * activity starts. The run then launches the app, presses Download on MainPage, walks three
 * GooglePlusActivity flows through startGooglePlus and answer, and delivers a GCM broadcast.
 * Between steps, settle sleeps and then drains the main looper, so work that background threads
 * post to the UI thread runs before anything is read.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.common.api.GoogleApiClient;
import com.mt.gb.R;
import com.mt.platform.GooglePlusActivity;
import com.mt.platform.MainActivity;
import com.mt.platform.MainPage;
import com.mt.platform.PlatformSingleton;
import com.mt.platform.data.MTGoogleAPIClient;
import com.mt.platform.data.SharedPrefManager;
import com.mt.platform.gcm.GcmMessageHandler;
import com.mt.platform.server.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part and the user's taps: the platform server stand-in serving -Dobb (by
 * default a small zip made here), the launcher, MainPage's Download button, the Google sign-in,
 * cancel and achievements flows, and a GCM message with -Dtitle and -Dalert.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHostExample {
    @Test
    public void run() throws Exception {
        // With no obb property the path is empty, and an empty path is not a file, so the
        // generated zip is used. A path to a folder or a missing file falls back the same way.
        File obb = new File(System.getProperty("obb", ""));
        if (!obb.isFile()) obb = exampleZip();
        // The same version string "1" appears in the entry names that exampleZip writes.
        PlatformServer server = new PlatformServer(obb, "1");
        // Points the platform's host list and download URLs at the local server. They are set
        // before any activity starts, so the first requests already use them.
        System.setProperty("mt.platform.dns", server.baseUrl() + PlatformServer.DNS_PATH);
        System.setProperty("mt.platform.download", server.baseUrl() + PlatformServer.DOWNLOAD_PATH);
        System.out.println("server stand-in at " + server.baseUrl() + ", serving " + obb);
        // A device's external storage always holds its Android folder.
        new File(Environment.getExternalStorageDirectory(), "Android").mkdir();

        // The launch intent is resolved from the installed package, so the launcher activity built
        // below is the one the app declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mt.gb");
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("== launcher " + launcher.getClass().getName() + " shows layout activity_main, a "
                + shadowOf(launcher).getContentView().getClass().getSimpleName());

        System.out.println("== MainPage: Download");
        MainPage page = Robolectric.setupActivity(MainPage.class);
        page.findViewById(R.id.button_download).performClick();
        // Polls up to 600 times at 50 ms, about 30 seconds, until the download ends by killing the
        // process. PlatformSingleton.restart kills it after scheduling an alarm, and Robolectric
        // only records the kill.
        for (int i = 0; i < 600 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The download writes into the same folder that checkOBB later inspects: external storage,
        // then Android/obb, then the package name.
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.mt.gb");
        for (File f : obbDir.listFiles()) System.out.println("obb folder: " + f.getName() + " " + f.length() + " bytes");
        System.out.println("recorded mt_files: " + new SharedPrefManager(page).read().optJSONArray("mt_files"));
        // restart set an RTC alarm 500 ms ahead. The shadow keeps that alarm, so the saved intent
        // of its PendingIntent names the component that would relaunch.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) page.getSystemService(Context.ALARM_SERVICE));
        System.out.println("restart: alarm for " + shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent()
                + ", process ended: " + ShadowProcess.wasKilled(Process.myPid()));
        // Clears the recorded kill so the check at the end of run reports only kills from the
        // later steps.
        ShadowProcess.clearKilledProcesses();

        // signInGooglePlus and the toast helpers go through PlatformSingleton.activity, so it must
        // hold a live activity before the sign-in flows start.
        PlatformSingleton.setContext(page);
        PlatformSingleton.platformGoogleClientID = "example.apps.googleusercontent.com";
        System.out.println("== Google sign-in, answered OK");
        GooglePlusActivity signIn = startGooglePlus(false);
        answer(signIn, Activity.RESULT_OK);
        // Remembers how many requests the server has seen, so the print below shows the sign-in
        // request and not one from the download.
        int before = server.received.size();
        while (new SharedPrefManager(page).read().optJSONObject("account") == null) settle();
        // The thread posts its toast after writing the account, so one more settle lets that toast
        // run before it is read.
        settle();
        System.out.println("server received: " + server.received.get(before));
        System.out.println("stored account: " + new SharedPrefManager(page).read().optJSONObject("account") + ", toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("== Google sign-in, cancelled");
        // Resets the signed-in flag and turns auto-login back on, so the printed value shows
        // whether cancelling turned it off.
        GoogleApiClient.signedIn = false;
        PlatformSingleton.isAutoLoginGooglePlayGames = true;
        answer(startGooglePlus(false), Activity.RESULT_CANCELED);
        System.out.println("auto-login: " + PlatformSingleton.isAutoLoginGooglePlayGames);

        System.out.println("== Achievements, signed out in the games screen");
        GoogleApiClient.signedIn = true;
        PlatformSingleton.isAutoLoginGooglePlayGames = true;
        // Answers the achievements request with result code 10001, the case GooglePlusActivityTest
        // expects to clear auto-login and set hasLoggedOut.
        answer(startGooglePlus(true), 10001);
        System.out.println("auto-login: " + PlatformSingleton.isAutoLoginGooglePlayGames + ", hasLoggedOut: " + PlatformSingleton.hasLoggedOut);

        System.out.println("== GCM message");
        // The action and the package category match a GCM push for this app, so the app's
        // registered receiver gets it. title and alert fall back to the defaults when the
        // properties are unset.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.mt.gb")
                .putExtra("title", System.getProperty("title", "Event")).putExtra("alert", System.getProperty("alert", "Double gold this weekend")));
        settle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("receiver started " + service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the captured intent is handed to
        // GcmMessageHandler here, and handleIntent runs its work synchronously.
        Robolectric.buildIntentService(GcmMessageHandler.class, service).create().handleIntent();
        settle();
        // Reads the notification posted with id 0, which is null if nothing was posted under that
        // id.
        Notification n = shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        if (n != null) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText()
                    + ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // kill shows its reason as a long toast before it ends the process, so the latest toast
        // text tells why.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("killed, reason: " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /**
     * Installs a fresh MTGoogleAPIClient flagged as coming from sign-in, optionally asking for
     * achievements, before GooglePlusActivity starts and reads those flags. It then settles, so
     * the activity's first request is pending when answer runs.
     */
    private static GooglePlusActivity startGooglePlus(boolean openAchievement) {
        PlatformSingleton.gac = new MTGoogleAPIClient();
        PlatformSingleton.gac.isFromGPlusSignIn = true;
        PlatformSingleton.gac.isOpenAchievement = openAchievement;
        GooglePlusActivity activity = Robolectric.setupActivity(GooglePlusActivity.class);
        settle();
        return activity;
    }

    /**
     * Takes the next activity the given one started for a result and feeds back the result code
     * with no data, as if that screen had returned, then settles so the handling runs.
     */
    private static void answer(Activity activity, int resultCode) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("started for result " + request.requestCode + ": " + request.intent.getAction() + ", answered " + resultCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, null);
        settle();
    }

    /**
     * Sleeps 100 ms so background threads can post to the main looper, then runs everything
     * queued. Idling before the sleep would miss the posts made during it.
     */
    private static void settle() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an archive in a fresh temp folder that holds a 64 KiB zero-filled main entry and a
     * 10-byte patch entry, both named for version 1 of com.mt.gb.
     */
    private static File exampleZip() throws Exception {
        File zip = new File(Files.createTempDirectory("obb").toFile(), "example.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.1.com.mt.gb.obb"));
            out.write(new byte[64 * 1024]);
            out.putNextEntry(new ZipEntry("patch.1.com.mt.gb.obb"));
            out.write("patch data".getBytes());
        }
        return zip;
    }
}
