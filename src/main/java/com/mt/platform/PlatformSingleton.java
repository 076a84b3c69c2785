/*
 * Holds the platform's process-wide state in static fields, along with the helpers around it: the
 * current activity, the Google client, language and sign-in flags, and the download progress
 * dialog. Most helpers go through activity, so setContext must run before them. UI work is posted
 * with runOnUiThread, which lets background threads call the toast and dialog helpers. checkOBB
 * compares the files in the package's obb folder with the lengths and times recorded under
 * mt_files and sets isObbComplete, which downloadObb reads to decide whether to skip the
 * Downloader.
 */
package com.mt.platform;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.mt.platform.data.DataResponse;
import com.mt.platform.data.MTGoogleAPIClient;
import com.mt.platform.data.SharedPrefManager;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformSingleton {
	public static Activity activity;
	public static MTGoogleAPIClient gac = new MTGoogleAPIClient();
	public static String APIKey;
	public static String language = "en";
	public static String version;
	public static String platformGoogleClientID;
	public static boolean isAutoLoginGooglePlayGames = false;
	public static boolean hasLoggedOut = false;
	/**
	 * Title and message shared by showOnGoing and updateOnGoing. Callers set them, and the dialog
	 * picks both up on its next show or update.
	 */
	public static String TitleDownload = "";
	public static String MessageDownload = "";

	/**
	 * Set on the UI thread by showOnGoing and cleared by stopOnGoing. Null means no progress
	 * dialog is shown.
	 */
	private static ProgressDialog onGoing;
	/**
	 * Written by checkOBB and read by downloadObb. It starts false, so downloadObb runs the
	 * Downloader until a checkOBB call has confirmed the files.
	 */
	private static boolean isObbComplete = false;

	public static void setContext(Activity act)
	{
		activity = act;
	}

	public static Activity getActivity()
	{
		return activity;
	}

	public static void showToast(final String message)
	{
		toast(message, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(final String message)
	{
		toast(message, Toast.LENGTH_LONG);
	}

	private static void toast(final String message, final int length)
	{
		// Posted to the UI thread because Toast needs a looper thread, and signInGooglePlus calls
		// this from a worker thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, length).show();
			}
		});
	}

	public static void showOnGoing(final String title)
	{
		// Stored before posting, so the Runnable, which runs later, reads this title. The message
		// is whatever MessageDownload holds at that moment.
		TitleDownload = title;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onGoing = new ProgressDialog(activity);
				// The dialog cannot be cancelled, so only stopOnGoing removes it.
				onGoing.setCancelable(false);
				onGoing.setTitle(TitleDownload);
				onGoing.setMessage(MessageDownload);
				onGoing.show();
			}
		});
	}

	/**
	 * Applies the shared title and message directly, without posting. It does nothing while
	 * onGoing is null, which includes the gap before showOnGoing's post has run.
	 */
	public static void updateOnGoing()
	{
		if (onGoing != null) {
			onGoing.setTitle(TitleDownload);
			onGoing.setMessage(MessageDownload);
		}
	}

	public static void stopOnGoing()
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (onGoing != null) {
					onGoing.dismiss();
					onGoing = null;
				}
			}
		});
	}

	/**
	 * Schedules the app's launch intent on an RTC alarm 500 ms ahead, then kills this process so
	 * the app starts over. FLAG_CANCEL_CURRENT replaces any earlier pending relaunch that used
	 * request code 0.
	 */
	public static void restart()
	{
		Context context = activity.getApplicationContext();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pending = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pending);
		Process.killProcess(Process.myPid());
	}

	/**
	 * The toast is queued, then the activity is finished and the process ended right away.
	 */
	public static void kill(String reason)
	{
		showToastLong(reason);
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	// The files that Downloader recorded under "mt_files": name to length, name_dt to lastModified.
	public static void checkOBB()
	{
		// Starts false, so any early return or exception leaves the files counted as incomplete.
		isObbComplete = false;
		try {
			// Example: for com.mt.gb the folder is external storage followed by
			// /Android/obb/com.mt.gb.
			File dir = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + activity.getPackageName());
			JSONArray files = new SharedPrefManager(activity).read().getJSONArray("mt_files");
			for (int i = 0; i < files.length(); i++) {
				JSONObject object = files.getJSONObject(i);
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					// _dt keys are skipped here because each one is read together with its base
					// name below.
					if (k.endsWith("_dt")) continue;
					File f = new File(dir, k);
					// A file counts only if it exists with the recorded length and the exact
					// recorded lastModified. optLong gives 0 when no _dt key was stored, which
					// matches only a file whose time reads as 0.
					if (!f.exists() || f.length() != object.getLong(k) || f.lastModified() != object.optLong(k + "_dt")) return;
				}
			}
			// An empty list does not count as complete, so with nothing recorded the download
			// still runs. A missing mt_files key throws and also leaves the flag false.
			isObbComplete = files.length() > 0;
		} catch (Exception e) {
		}
	}

	public static void downloadObb()
	{
		// Skips the download when the last checkOBB found every recorded file in place.
		if (isObbComplete) return;
		try {
			// The installed version code is passed as a string, together with the package name, to
			// the Downloader. A failed lookup or a Downloader exception shows the toast below.
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			new Downloader().downloadObb(activity.getPackageName(), String.valueOf(versionCode));
		} catch (Exception e) {
			showToast("Failed to check resources");
		}
	}

	public static void DenyGPGS()
	{
		isAutoLoginGooglePlayGames = false;
	}

	public static void openAchievementAfterConnected()
	{
		// Starts the achievements screen from GooglePlusActivity's current activity with request
		// code 11111, so the result returns to that activity.
		GooglePlusActivity.getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(gac.googleAPIClient), 11111);
	}

	public static void signInGooglePlus(final String authCode, final String packageName)
	{
		// The network call runs off the UI thread. Its outcome shows up only as a toast and the
		// stored account.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Connection conn = new Connection();
					JSONObject input = new JSONObject();
					input.put("authCode", authCode);
					input.put("packageName", packageName);
					// The timestamp is in whole seconds. For example, 1700000000123 ms gives
					// "1700000000".
					input.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
					DataResponse resp = conn.sendHTTPPost(conn.LINK + "/user/google_signin", input);
					// Only a success result stores resp.content under account. Any other result
					// still shows resp.msg.
					if ("success".equals(resp.result)) {
						SharedPrefManager spm = new SharedPrefManager(activity);
						JSONObject data = spm.read();
						data.put("account", resp.content);
						spm.write(data);
					}
					showToast(resp.msg);
				} catch (Exception e) {
					showToast("Failed to Login using Google Account.");
				}
			}
		}).start();
	}
}
