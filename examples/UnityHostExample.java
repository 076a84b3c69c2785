/*
 * Plays Unity's side of the plug-in under Robolectric. A MainActivity is placed in
 * UnityPlayer.currentActivity, and the plug-in's static entry points are called in turn with
 * values from system properties or defaults. After each call, settle drains the main looper and
 * then prints every started activity, the latest open dialog (which it dismisses) and the log
 * lines tagged Unity or AppEventsLogger. It clears the log afterwards, so each step prints only
 * its own output.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.elvetec.unitylibrary.FbAnalytic;
import com.elvetec.unitylibrary.Main;
import com.mt.mdl.sdk.MDL_SDK;
import com.mt.platform.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: an activity in UnityPlayer.currentActivity, then the plug-in's entry points
 * called with -Dconfig, -Durl, -Devent, -Dimage and -Dmessage; prints what Android got.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private MainActivity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The entry points take no activity argument, so this static must be set before any of
        // them is called.
        UnityPlayer.currentActivity = activity;
        String message = System.getProperty("message", "Look at my score!");
        File image = new File(System.getProperty("image", new File(activity.getCacheDir(), "shot.jpg").getPath()));
        // A missing image gets a four-byte file, so the share calls have something to read and
        // send.
        if (!image.exists()) Files.write(image.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});

        System.out.println("== Main.init");
        Main.init(System.getProperty("config", "{\"gameName\":\"Example Game\"}"));
        settle();
        System.out.println("== Main.sendEmail");
        Main.sendEmail();
        settle();
        System.out.println("== Main.openUrl");
        Main.openUrl(System.getProperty("url", "https://example.org/news"));
        settle();
        System.out.println("== FbAnalytic.TestAnalytic");
        FbAnalytic.TestAnalytic(System.getProperty("event", "example_event"));
        settle();
        System.out.println("== MDL_SDK.ShareMeLink");
        MDL_SDK.ShareMeLink(image.getPath(), message);
        settle();
        // The same bytes go through both ShareMe forms, Base64 text and raw array, so their
        // outputs can be compared.
        byte[] bytes = Files.readAllBytes(image.toPath());
        System.out.println("== MDL_SDK.ShareMe (base64)");
        MDL_SDK.ShareMe(Base64.encodeToString(bytes, Base64.DEFAULT), message);
        settle();
        System.out.println("== MDL_SDK.ShareMe (bytes)");
        MDL_SDK.ShareMe(bytes, message);
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // getNextStartedActivity removes each intent it returns and gives null once none remain,
        // so this loop empties the queue.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + describe(intent));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog keeps returning a dialog after it closes, so dismissing it and
        // checking isShowing stops a later settle from printing it again.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
            dialog.dismiss();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("AppEventsLogger")) System.out.println(item.tag + ": " + item.msg);
        }
        // ShadowLog keeps lines across calls. Clearing it here stops the next settle from printing
        // them again.
        ShadowLog.clear();
    }

    /**
     * Renders the action, data and type, then each extra on its own indented line. An extra that
     * is itself an Intent, as a chooser's EXTRA_INTENT is, is described the same way and nested.
     */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.getAction() + " " + (intent.getData() != null ? intent.getDataString() : "") + (intent.getType() != null ? " type " + intent.getType() : ""));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                s.append("\n    ").append(key).append(" = ").append(value instanceof Intent ? describe((Intent) value) : value);
            }
        }
        return s.toString();
    }
}
