// Stand-in for the OneSignal push service (not rebuilt): this install's player id is a UUID made
// once and kept in SharedPreferences; there is no registration id.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            appContext = context;
        }
    }

    private static Context appContext;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption option) {
        // This stand-in shows no notifications, so the option changes nothing.
    }

    public static void idsAvailable(final IdsAvailableHandler handler) {
        SharedPreferences prefs = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String id = prefs.getString("player_id", null);
        if (id == null) {
            // The player id is a random UUID made here, unlike OneSignal, whose player ids come
            // from its servers.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", id).commit();
        }
        final String userId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(userId, null);
            }
        });
    }
}
