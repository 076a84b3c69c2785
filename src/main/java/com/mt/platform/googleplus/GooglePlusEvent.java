/*
 * Receives connection callbacks for the Google API client shared through PlatformSingleton.gac,
 * steering them by flags kept on gac: isFromGPlusSignIn, mSignInClicked, isOpenAchievement,
 * isWillLoginAchievementOnly and mIntentInProgress. On failure it stores the ConnectionResult and
 * decides whether to start a sign-in resolution. On success it either opens achievements, or
 * fetches a games server auth code off the main thread and hands it to signInGooglePlus on the UI
 * thread, or just clears the achievement-only flag. Because every decision reads those shared
 * flags, callers set them before connecting. Each outcome other than a started resolution finishes
 * the temporary activity held on gac.
 */
package com.mt.platform.googleplus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.mt.platform.GooglePlusActivity;
import com.mt.platform.PlatformSingleton;

public class GooglePlusEvent implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	public String TAG = "GamePlatform";

	@Override
	public void onConnectionFailed(ConnectionResult mConnectionResult) {
		Log.i(TAG, "GooglePlusEvent onConnectionFailed "
				+ mConnectionResult.toString() + " has resolution: "
				+ mConnectionResult.hasResolution());

		// A failure with no resolution cannot be fixed by the user here, so it shows the Play
		// services error dialog, falls back to a toast if that throws, and closes the temporary
		// activity.
		if (!mConnectionResult.hasResolution()) {
			// show dialog using GooglePlayServicesUtil.getErrorDialog()
			try {
				GooglePlayServicesUtil.getErrorDialog(
						mConnectionResult.getErrorCode(),
						PlatformSingleton.getActivity(), 0).show();
			} catch (Exception e) {
				PlatformSingleton.showToast("Failed to Connect");
			}
			finishTemp();
			return;
		}

		Log.i(TAG, "GooglePlusEvent onConnectionFailed has resolution intent: "
				+ PlatformSingleton.gac.mIntentInProgress
				+ " mSignInClicked: "
				+ PlatformSingleton.gac.mSignInClicked);

		// The result is kept on gac so that resolveSignInError, which takes no argument, can start
		// its resolution.
		PlatformSingleton.gac.mConnectionResult = mConnectionResult;

		// Achievement flows clear the in-progress flag so that a resolution left pending does not
		// stop the branch below from resolving again.
		if (PlatformSingleton.gac.isOpenAchievement) {
			PlatformSingleton.gac.mIntentInProgress = false;
		}

		if (PlatformSingleton.gac.isWillLoginAchievementOnly) {
			PlatformSingleton.gac.mIntentInProgress = false;
		}

		// The sign-in button flow always resolves. Other flows resolve only when no resolution is
		// pending and a user-driven flag is set. If a resolution is already pending, the temporary
		// activity is just closed.
		if (PlatformSingleton.gac.isFromGPlusSignIn) {
			resolveSignInError();
		} else if (!PlatformSingleton.gac.mIntentInProgress) {
			Log.i(TAG, "GooglePlusEvent will connect sign in");
			if (PlatformSingleton.gac.mSignInClicked || PlatformSingleton.gac.isOpenAchievement || 
					PlatformSingleton.gac.isWillLoginAchievementOnly) {
				resolveSignInError();
			}
		} else {
			finishTemp();
		}
	}

	/**
	 * Starts the resolution for the stored ConnectionResult against GooglePlusActivity with
	 * RC_SIGN_IN, and does nothing if no result was stored. mIntentInProgress is set first, so a
	 * further failure callback takes the pending branch. Any exception caught here clears the flag
	 * and reconnects, which produces a fresh failure callback.
	 */
	public void resolveSignInError() {
		if (PlatformSingleton.gac.mConnectionResult == null) {
			return;
		}

		try {

			try {
				Log.i(TAG, "PlatformSingleton: isConnected: "
						+ PlatformSingleton.gac.googleAPIClient.isConnected()
						+ " isConnecting: "
						+ PlatformSingleton.gac.googleAPIClient.isConnecting());
			} catch (Exception e) {
			}

			Log.i(TAG, "GooglePlusEvent WILL start resolution");
			PlatformSingleton.gac.mIntentInProgress = true;

			try {
				
				// For the achievement-only login, when the client is not connected and no live
				// GooglePlusActivity exists, that activity is launched on the UI thread and the
				// resolution is started from a separate thread.
				if(PlatformSingleton.gac.isWillLoginAchievementOnly && !PlatformSingleton.gac.googleAPIClient.isConnected()
						&& (GooglePlusActivity.getActivity() == null || GooglePlusActivity.getActivity().isDestroyed()))	// dan activity nya memang belum ada / udh di destroy
				{
					PlatformSingleton.activity.runOnUiThread(new Runnable()
					{ 
						public void run()
						{ 
							Intent openIntent = new Intent(PlatformSingleton.activity.getApplicationContext(), GooglePlusActivity.class);
							PlatformSingleton.activity.startActivity(openIntent);
							
						} 
					}); 
					
					
					// give the newly started GooglePlusActivity a moment before starting the resolution
					( new Thread(new Runnable() {
			            @Override
			            public void run() {
			                try {
			                	Thread.sleep(250);
			                	Log.i(TAG, "GooglePlusEvent start resolution");
			                	PlatformSingleton.gac.mConnectionResult.startResolutionForResult(GooglePlusActivity.getActivity(), PlatformSingleton.gac.RC_SIGN_IN);
			                } catch (Exception e) {
			                    // Exceptions on this thread are only logged; they do not reach the
			                    // catch blocks below, so mIntentInProgress stays true.
			                    Log.i(TAG, "exception while running resolutionForResult: " + e.toString());
			                    e.printStackTrace();
			            	}
			            }
			        })).start();
				}
				else
				{
					// Otherwise the resolution starts at once against the current
					// GooglePlusActivity.
					PlatformSingleton.gac.mConnectionResult.startResolutionForResult(GooglePlusActivity.getActivity(), PlatformSingleton.gac.RC_SIGN_IN);
				}
			} catch (Exception e) {
				Log.i(TAG, "GooglePlusEvent catch resolution OnUIThread exception " + e.getMessage());
				// The exception is rethrown so the outer catch resets the flag and reconnects.
				throw e;
			}
		} catch (Exception e) {
			Log.i(TAG, "GooglePlusEvent catch resolution exception " + e.getMessage());
			PlatformSingleton.gac.mIntentInProgress = false;
			PlatformSingleton.gac.googleAPIClient.connect();
		}
	}

	private void finishTemp() {
		if (PlatformSingleton.gac.tempActivity != null) {
			PlatformSingleton.gac.tempActivity.finish();
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.i(TAG, "GooglePlusEvent onConnected is openAchievement: "
				+ PlatformSingleton.gac.isOpenAchievement + " sign in clicked: "
				+ PlatformSingleton.gac.mSignInClicked);

		try {
			if (PlatformSingleton.gac.isOpenAchievement) {
				PlatformSingleton.openAchievementAfterConnected();
				// The flag is cleared so a later connect does not reopen achievements.
				PlatformSingleton.gac.isOpenAchievement = false;
			} else {
				if (PlatformSingleton.gac.isFromGPlusSignIn) {
					(new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								Log.i(TAG, "getAuthCode");
								// await blocks until the server replies, which is why this runs on
								// its own thread; the code is then passed back to the UI thread.
								Games.GetServerAuthCodeResult authCodeResult = Games.getGamesServerAuthCode(PlatformSingleton.gac.googleAPIClient,
										PlatformSingleton.platformGoogleClientID).await();

								if (authCodeResult.getStatus().isSuccess()) {
									final String authCode = authCodeResult.getCode();
									Log.d(TAG, "G auth received");
									PlatformSingleton.activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											PlatformSingleton.signInGooglePlus(authCode, PlatformSingleton.activity.getPackageName());	
										}
									});
									
								} else {
									PlatformSingleton.showToast("Failed to Connect using Google Account.");
								}

							} catch (Exception e) {
								PlatformSingleton.showToast("Failed to Login using Google Account. Please contact support@studio.example");
							}
						}
					})).start();

					// This is cleared as soon as the thread starts, not when the auth code
					// arrives.
					PlatformSingleton.gac.mSignInClicked = false;
				}
				else if (PlatformSingleton.gac.isWillLoginAchievementOnly) {
					PlatformSingleton.gac.isWillLoginAchievementOnly = false;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, e.toString());
			PlatformSingleton.showToast("Failed to connect");
		}

		finishTemp();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "GooglePlusEvent onConnectionSuspended");
		// Reconnects on suspension, and the toast reports it.
		PlatformSingleton.gac.googleAPIClient.connect();
		PlatformSingleton.showToast("suspended");
	}
}
