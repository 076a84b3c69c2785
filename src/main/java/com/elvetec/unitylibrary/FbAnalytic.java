/*
 * Logs one named Facebook app event from Unity.
 */
package com.elvetec.unitylibrary;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

public class FbAnalytic {
    public static void TestAnalytic(String name)
    {
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        // The application id is set and the SDK initialized on every call, before any logger is
        // created.
        FacebookSdk.sdkInitialize(UnityPlayer.currentActivity.getApplicationContext());
        AppEventsLogger logger=AppEventsLogger.newLogger(UnityPlayer.currentActivity.getApplicationContext());
        logger.logEvent(name);
        return;
    }
}
