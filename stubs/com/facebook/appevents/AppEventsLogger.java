// Stand-in for the Facebook SDK's event logger (an analytics service, not rebuilt): each event is
// logged with the app id.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", "app " + FacebookSdk.getApplicationId() + " event " + eventName);
    }
}
