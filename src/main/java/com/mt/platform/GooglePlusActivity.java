/*
 * Runs the Google Play Games sign-in flow, keeping its state in the shared PlatformSingleton.gac
 * object. When gac.isFromGPlusSignIn is set, onCreate builds a GoogleApiClient whose callbacks go
 * to gac.gpEvent, stores it in gac and polls until gac.mSignInClicked is set. onStart then
 * connects that client. onActivityResult updates the logout and denial state on PlatformSingleton,
 * reconnects when needed and decides when the activity finishes.
 */
package com.mt.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;

public class GooglePlusActivity extends Activity{

    private static String TAG = "StudioPlatform";
    /**
     * Set only when the achievements-only client is built; onDestroy reads it, and there it
     * changes nothing but logging.
     */
    private static boolean isAchievementOnly = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "GooglePlusActivity onCreate: isFromGPlusSignIn:" + PlatformSingleton.gac.isFromGPlusSignIn
                + " isWillLoginAchievementOnly: "+ PlatformSingleton.gac.isWillLoginAchievementOnly );
        // From here both the static field and gac.tempActivity point at this instance; neither is
        // cleared in onDestroy.
        activity = this;
        PlatformSingleton.gac.tempActivity = this;
        if( PlatformSingleton.gac.isFromGPlusSignIn)
        {
            PlatformSingleton.gac.googleAPIClient = generateGoogleApiClient();
            Log.i(TAG, "after creating mGoogleApiClient");
            Log.i(TAG, "will sign in onCreate");
            signIn();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A null client (generateGoogleApiClient returns null on failure) makes connect throw, and
        // the catch turns that into a toast and closes the activity.
        try {
            PlatformSingleton.gac.googleAPIClient.connect();
        } catch (Exception e) {
            PlatformSingleton.showToast("Failed to Login using Google Account. Please contact support@studio.example");
            finish();
        }
    }

    /**
     * Polls every 300 ms on the calling thread, which is the UI thread when called from onCreate.
     * It stops when gac is gone or when signInWithGplus has set gac.mSignInClicked, which happens
     * whenever the client is null or not connecting.
     */
    private void signIn() {
        Log.i(TAG, "GoogleActivityPlus signIn");
        while(true)
        {
            try {
                Thread.sleep(300);
            } catch (Exception ignored) {
            }

            if(PlatformSingleton.gac == null)
            {
                PlatformSingleton.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                break;
            }
            else
            {
                signInWithGplus();
                Log.d(TAG, "mSigninClicked: "+ String.valueOf(PlatformSingleton.gac.mSignInClicked));
                if(PlatformSingleton.gac.mSignInClicked) break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try
        {
            if (PlatformSingleton.gac.googleAPIClient.isConnected() && !isAchievementOnly) {
                Log.i(TAG, "GoogleActivityPlus onDestroy");
            }
            Log.i(TAG, "on destroy GooglePlusActivity");
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Once the client is not mid-connect, starts the sign-in resolution through
     * gpEvent.resolveSignInError and sets mSignInClicked so signIn stops polling. While the client
     * is connecting it does nothing, and signIn retries after its next sleep.
     */
    private void signInWithGplus() {
        if( PlatformSingleton.gac == null )
        {
            finish();
        }
        else if( PlatformSingleton.gac.googleAPIClient != null )
        {
            Log.d(TAG, "isConnecting: "+String.valueOf(PlatformSingleton.gac.googleAPIClient.isConnecting())
                    + " -- isConnected: "+ String.valueOf(PlatformSingleton.gac.googleAPIClient.isConnected()));
            if( !PlatformSingleton.gac.googleAPIClient.isConnecting())
            {
                PlatformSingleton.gac.mSignInClicked = true;
                PlatformSingleton.gac.gpEvent.resolveSignInError();
            }
        }
        else
        {
            // mSignInClicked is still set after finishing, so the polling loop in signIn ends.
            finish();
            PlatformSingleton.gac.mSignInClicked = true;
        }
    }

    /**
     * RC_SIGN_IN is 0, so the request-0 checks and the RC_SIGN_IN block below all see the same
     * sign-in results.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.i(TAG, "ON ACTIVITY RESULT: requestCode: "+requestCode
                +" responseCode: "+responseCode);

        // This pair is logged as a logout: it denies GPGS and sets hasLoggedOut but does not
        // return, so the checks below still run.
        if(requestCode == 11111 && responseCode==10001)
        {
            Log.d(TAG, "GPGS Logged OUT");
            PlatformSingleton.DenyGPGS();
            PlatformSingleton.hasLoggedOut = true;
        }
        if(requestCode == 0 && responseCode == RESULT_CANCELED)
        {
            PlatformSingleton.DenyGPGS();
            this.finish();
            return;
        }
        // A null gac makes this check throw; the exception is ignored and processing moves on to
        // the RC_SIGN_IN check.
        try
        {
            // An OK result for request 0 is handled as a logout unless a resolution intent is
            // still in progress.
            if(requestCode == 0 && responseCode == RESULT_OK && !PlatformSingleton.gac.mIntentInProgress)
            {
                PlatformSingleton.hasLoggedOut = true;
                PlatformSingleton.DenyGPGS();
                this.finish();
                return;
            }
        }
        catch(Exception ignored){}
        // For request 0 this is reached only with OK while a resolution is in progress, or with a
        // code other than OK or cancel. A non-OK code clears mSignInClicked, the in-progress flag
        // is cleared, and the client reconnects unless it is already connecting.
        if (requestCode == PlatformSingleton.gac.RC_SIGN_IN) {
            if (responseCode != RESULT_OK) {
                PlatformSingleton.gac.mSignInClicked = false;
            }
            PlatformSingleton.gac.mIntentInProgress = false;
            if (PlatformSingleton.gac != null && PlatformSingleton.gac.googleAPIClient != null && !PlatformSingleton.gac.googleAPIClient.isConnecting()) {
                PlatformSingleton.gac.googleAPIClient.connect();
            }
        }

        // A cancelled or OK result closes the activity once no resolution is in progress; other
        // codes leave it open.
        if(!PlatformSingleton.gac.mIntentInProgress && (responseCode == RESULT_CANCELED || responseCode == RESULT_OK))
        {
            // The RC_SIGN_IN block has just cleared mIntentInProgress, so a request-0 OK result
            // always reaches this finish.
            this.finish();
        }
    }

    /**
     * Holds the most recently created instance: null before the first onCreate, and possibly a
     * destroyed instance afterwards.
     */
    private static Activity activity = null;
    public static Activity getActivity()
    {
        return GooglePlusActivity.activity;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {}

    /**
     * Builds a client attached to PlatformSingleton's activity, with gac.gpEvent as both
     * connection and failure listener. Below Lollipop, or on an exception, it returns null,
     * usually after a toast.
     */
    private static GoogleApiClient generateGoogleApiClient()
    {
        try {
            Log.i(TAG, "plus sign in: "+ PlatformSingleton.gac.isFromGPlusSignIn
                    + " openAchievement: "+ PlatformSingleton.gac.isOpenAchievement);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Scope scopeProfile = new Scope("profile");
                    Scope scopeEmail = new Scope("email");
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestId()
                                    .build();

                    // Both branches build the same client: the Games API plus profile and email
                    // scopes.
                    if (PlatformSingleton.gac.isFromGPlusSignIn) {
                        if(PlatformSingleton.isAutoLoginGooglePlayGames)
                        {
                            return  new GoogleApiClient.Builder(PlatformSingleton.getActivity())
                                    .addConnectionCallbacks(PlatformSingleton.gac.gpEvent)
                                    .addOnConnectionFailedListener(PlatformSingleton.gac.gpEvent)
                                    .addApi(Games.API)
                                    .addScope(scopeProfile).addScope(scopeEmail)
                                    .build();
                        }
                        else
                        {
                            return new GoogleApiClient.Builder(PlatformSingleton.getActivity())
                                    .addConnectionCallbacks(PlatformSingleton.gac.gpEvent)
                                    .addOnConnectionFailedListener(PlatformSingleton.gac.gpEvent)
                                    .addApi(Games.API).addScope(scopeProfile).addScope(scopeEmail)
                                    .build();
                        }
                    }
                    else if (PlatformSingleton.gac.isOpenAchievement) {
                        // Requests only the games scope and sets isAchievementOnly for onDestroy.
                        GoogleApiClient client = new GoogleApiClient.Builder(PlatformSingleton.getActivity())
                                .addConnectionCallbacks(PlatformSingleton.gac.gpEvent)
                                .addOnConnectionFailedListener(PlatformSingleton.gac.gpEvent)
                                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                                .build();
                        isAchievementOnly = true;
                        return client;
                    }
                } catch (Exception e) {
                    PlatformSingleton.showToast("Failed to connect Google Play Games Service");
                    return null;
                }
                // Used when neither flag is set: a games-scope client like the achievements one,
                // but isAchievementOnly stays unchanged.
                try{
                    return new GoogleApiClient.Builder(PlatformSingleton.getActivity())
                            .addConnectionCallbacks(PlatformSingleton.gac.gpEvent)
                            .addOnConnectionFailedListener(PlatformSingleton.gac.gpEvent)
                            .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
                }
                catch(Exception e)
                {
                    Log.i(TAG, "gplus exception: "+e.getMessage());
                    return null;
                }
            } else {
                PlatformSingleton.showToast("Your Operating System need to update to use Google Play Games Service");
                return null;
            }
        } catch (Exception e) {
            PlatformSingleton.showToast("Failed to Login using Google Account. Please contact support@studio.example");
            return null;
        }
    }
}
