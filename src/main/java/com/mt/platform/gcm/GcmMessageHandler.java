/*
 * Handles a pushed message delivered as an intent by reading its title and alert from the extras.
 * When the alert holds the "exitnow!" marker, it passes a reason to PlatformSingleton.kill;
 * otherwise it posts a notification that reopens the platform's activity. Activity lookup and the
 * kill call both go through PlatformSingleton's static state.
 */
package com.mt.platform.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mt.platform.PlatformSingleton;

@SuppressLint("NewApi")
public class GcmMessageHandler extends IntentService {

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

	@Override
	@SuppressLint("NewApi")
	protected void onHandleIntent(Intent intent) {
		// The wakeful intent is released however the message ends; a message with no alert still
		// shows its title.
		try {
			Bundle extras = intent.getExtras();
			// With no extras there is nothing to show; the finally block still completes the
			// wakeful intent.
			if (extras == null) return;
			String title = extras.getString("title");
			// The alert defaults to an empty string so the contains and split calls below never
			// see null; the title has no default and may be null.
			String msg = extras.getString("alert", "");
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			for (String key : extras.keySet()) {
				Log.d("MISEJ with key", key + extras.getString(key));
			}
		
			if(msg.contains("exitnow!"))
			{
				// The alert is split on a literal pipe: "exitnow!|reason" gives two parts and
				// passes "reason", while "exitnow!" alone or "a|b|exitnow!" falls back to the
				// fixed default text.
				String[] data = msg.split("\\|");
				if(data.length == 2)
				{
					PlatformSingleton.kill(data[1]);
				}
				else
					PlatformSingleton.kill("ID Kamu di Banned");
			}
			else
			{
				gcm.getMessageType(intent);
				// getIdentifier returns 0 when no drawable has that name.
				int notificationIcon = this.getResources().getIdentifier("icon_notif_128", "drawable", getPackageName());
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this).setSmallIcon(notificationIcon).setContentTitle(title)
						.setContentText(msg);
	
				Intent resultIntent;
				PendingIntent resultPendingIntent;
	
				// With no registered activity the intent targets the PlatformSingleton class
				// itself; otherwise it targets the class of the current activity.
				if (PlatformSingleton.getActivity() == null) {
					resultIntent = new Intent(this, PlatformSingleton.class);
					resultPendingIntent = PendingIntent.getActivity(this, 0,
							resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					resultIntent = new Intent(this, PlatformSingleton.getActivity()
							.getClass());
	
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					resultPendingIntent = PendingIntent.getActivity(this, 0,
							resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
				}
				mBuilder.setContentIntent(resultPendingIntent);
				mBuilder.setAutoCancel(true);
				mBuilder.setDefaults(Notification.DEFAULT_ALL);
				mBuilder.setVibrate(new long[] { 250, 500, 250, 500 });
	
				NotificationManager notify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// The fixed id 0 makes each new notification replace the previous one instead of
				// stacking.
				notify.notify(0, mBuilder.build());
			}
		} finally {
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	public void showToast(final String message) {
		PlatformSingleton.showToastLong(message);
	}
}
