/*
 * Forwards the push intent, addressed to GcmMessageHandler in this package, through
 * startWakefulService, which holds a wake lock until the service releases it. It then reports
 * RESULT_OK.
 */
package com.mt.platform.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// GcmMessageHandler handles the message while the wake lock is held.
		ComponentName comp = new ComponentName(context.getPackageName(), GcmMessageHandler.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		setResultCode(Activity.RESULT_OK);
	}
}
