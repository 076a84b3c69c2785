/*
 * Robolectric tests drive MainPage's Restart and Download buttons against an in-process
 * PlatformServer. serve() starts the server on one file and points the app at it through the
 * mt.platform.dns and mt.platform.download system properties, so it must run before a button is
 * pressed, and tearDown stops it. The download tests press Download and pump the main looper until
 * the process is recorded as killed. They then check the files left in the OBB folder on shared
 * external storage and the mt_files list read back through SharedPrefManager.
 */
package com.mt.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.mt.gb.R;
import com.mt.platform.data.SharedPrefManager;
import com.mt.platform.server.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private MainPage page;
    private File obbDir;
    private PlatformServer server;

    @Before
    public void setUp() {
        // Clearing the recorded kills first means wasKilled reports only what this test's own
        // clicks caused.
        ShadowProcess.clearKilledProcesses();
        page = Robolectric.setupActivity(MainPage.class);
        // A device's external storage always holds its Android folder.
        new File(Environment.getExternalStorageDirectory(), "Android").mkdir();
        // The path follows Android's obb/<package> layout for com.mt.gb but is not created here,
        // so tests that need files already in place call mkdirs themselves.
        obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.mt.gb");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void serve(File file) throws Exception {
        // "1" is the version the server files its link answer under, as key "v1".
        server = new PlatformServer(file, "1");
        System.setProperty("mt.platform.dns", server.baseUrl() + PlatformServer.DNS_PATH);
        System.setProperty("mt.platform.download", server.baseUrl() + PlatformServer.DOWNLOAD_PATH);
    }

    /**
     * Returns a zero-filled file named as the main OBB, in a fresh temp folder, so the served name
     * matches the name the page is expected to write into obbDir.
     */
    private static File obbFile(int length) throws Exception {
        File file = new File(Files.createTempDirectory("served").toFile(), "main.1.com.mt.gb.obb");
        Files.write(file.toPath(), new byte[length]);
        return file;
    }

    private void pressDownloadAndWaitForRestart() throws Exception {
        page.findViewById(R.id.button_download).performClick();
        // Each round idles the main looper so posted work runs, then sleeps so other threads can
        // progress. The loop stops as soon as the pid is recorded as killed, and the assertion
        // after it fails once 300 rounds of 50 ms, about 15 seconds, pass without that.
        for (int i = 0; i < 300 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartSchedulesTheLauncherAndEndsTheProcess() {
        page.findViewById(R.id.button_restart).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) page.getSystemService(Context.ALARM_SERVICE));
        // The restart alarm's PendingIntent must name MainActivity as its target component.
        assertEquals(MainActivity.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void downloadUnzipsAndRecordsThePackage() throws Exception {
        // The zip holds a 3000-byte main entry and a 5-byte patch entry ("patch"), so the two
        // lengths can be told apart after extraction.
        File zip = new File(Files.createTempDirectory("served").toFile(), "data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("main.1.com.mt.gb.obb"));
            out.write(new byte[3000]);
            out.putNextEntry(new ZipEntry("patch.1.com.mt.gb.obb"));
            out.write("patch".getBytes());
        }
        serve(zip);
        pressDownloadAndWaitForRestart();
        // The latest dialog must be the progress dialog, and it must already be dismissed by the
        // time of the restart.
        ProgressDialog onGoing = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Getting Resources . . .", shadowOf(onGoing).getTitle());
        assertFalse(onGoing.isShowing());
        assertFalse(new File(obbDir, "data.zip").exists());
        assertEquals(3000, new File(obbDir, "main.1.com.mt.gb.obb").length());
        assertEquals(5, new File(obbDir, "patch.1.com.mt.gb.obb").length());
        // mt_files keeps the zip's entry order: index 0 records the main file's length under its
        // name, and index 1 records the patch's modification time under its name plus "_dt".
        JSONArray files = new SharedPrefManager(page).read().getJSONArray("mt_files");
        assertEquals(3000, files.getJSONObject(0).getLong("main.1.com.mt.gb.obb"));
        assertEquals(new File(obbDir, "patch.1.com.mt.gb.obb").lastModified(), files.getJSONObject(1).getLong("patch.1.com.mt.gb.obb_dt"));
    }

    @Test
    public void aShorterFileIsDownloadedAgain() throws Exception {
        // The local copy has 100 bytes and the served one has 2048, so the shorter local file must
        // be fetched again and its new modification time recorded.
        serve(obbFile(2048));
        obbDir.mkdirs();
        Files.write(new File(obbDir, "main.1.com.mt.gb.obb").toPath(), new byte[100]);
        pressDownloadAndWaitForRestart();
        File obb = new File(obbDir, "main.1.com.mt.gb.obb");
        assertEquals(2048, obb.length());
        JSONObject recorded = new SharedPrefManager(page).read().getJSONArray("mt_files").getJSONObject(0);
        assertEquals(obb.lastModified(), recorded.getLong("main.1.com.mt.gb.obb_dt"));
    }

    @Test
    public void aFileOfTheWrongLengthEmptiesTheObbFolder() throws Exception {
        serve(obbFile(1024));
        // This overrides the listed length with 999 while the served file has 1024 bytes, so the
        // downloaded file cannot match. The test expects the folder to exist but be empty.
        server.files.put(0, new JSONObject().put("main.1.com.mt.gb.obb", 999));
        pressDownloadAndWaitForRestart();
        assertEquals(0, obbDir.list().length);
    }

    @Test
    public void aCompleteObbIsNotDownloadedAgain() throws Exception {
        serve(obbFile(10));
        obbDir.mkdirs();
        File obb = new File(obbDir, "main.1.com.mt.gb.obb");
        Files.write(obb.toPath(), new byte[10]);
        // The recorded length (10) and modification time match the local file exactly, which is
        // the case in which Download should fetch nothing.
        new SharedPrefManager(page).write(new JSONObject().put("mt_files", new JSONArray().put(
                new JSONObject().put(obb.getName(), 10).put(obb.getName() + "_dt", obb.lastModified()))));
        page.findViewById(R.id.button_download).performClick();
        Thread.sleep(1000);
        // received only gains entries from decrypted POST bodies, not from the GET of the host
        // list, so this checks that no platform request arrived within the one-second wait.
        assertEquals(0, server.received.size());
    }
}
