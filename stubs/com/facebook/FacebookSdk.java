// Stand-in for the Facebook SDK (an ad and analytics service, not rebuilt): it keeps the app id.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        // Nothing to set up here: events are only logged.
    }
}
