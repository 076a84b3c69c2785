/*
 * An Activity subclass that is constructed directly with a host activity, building a Games-scoped
 * client, connecting it, setting mode to -1 and starting a background logging loop. While mode is
 * -1, each onConnected call clears the default account, disconnects and reconnects.
 * signInWithGplus sets mode to 1 and resolves the last stored failure against the host activity.
 * onActivityResult clears the in-progress state and reconnects once a resolution returns.
 */
package com.mt.platform.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.mt.platform.PlatformSingleton;

public class GooglePlusSignin extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static String TAG = "GooglePlusSign";
	private int mode = 0; // 1: signin , -1: signout ,  0: no login
	private boolean mIntentInProgress;
	

	private boolean mSignInClicked;

	private ConnectionResult mConnectionResult;

	public GoogleApiClient mGoogleApiClient;
	private static final int RC_SIGN_IN = 0;

	public Activity activity;

	public GooglePlusSignin(Activity mActivity) {
		super();

		this.activity = mActivity;

		mGoogleApiClient = new GoogleApiClient.Builder(activity
				.getApplicationContext()).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		connect();

		// Mode becomes -1 just after connect is called, so an onConnected that sees it takes the
		// sign-out path in signOutFromGplus.
		mode = -1;
		(new Thread(new Runnable() {

			@Override
			public void run() {
				doThread();

			}
		})).start();
	}

	/**
	 * Loops forever, logging the stored result every 500 ms; the loop has no exit condition.
	 */
	public void doThread() {
		while (true) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}

			if (mConnectionResult != null) {
				Log.d(TAG, String.valueOf(mConnectionResult.describeContents()));

			}
		}
	}

	public void connect() {
		mGoogleApiClient.connect();
	}

	public void signInWithGplus() {
		// Sign-in starts only when the client is idle. It acts only if an earlier
		// onConnectionFailed stored a resolvable result; otherwise it just sets the flags.
		if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
			mode = 1;
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	/* A helper method to resolve the current ConnectionResult error. */
	private void resolveSignInError() {
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(activity, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.  Return to the default
				// state and attempt to connect to get an updated ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		PlatformSingleton.showToast("WOLAE");
		// A non-OK result clears the sign-in request so the next failure is not resolved again.
		// The reconnect is skipped while a connection is already under way.
		if (requestCode == RC_SIGN_IN) {
			if (responseCode != RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}

	private void signOutFromGplus() {
		// The account is cleared only in mode -1; after signInWithGplus sets mode 1, a connection
		// keeps the account.
		if (mGoogleApiClient.isConnected() && mode == -1) { 
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!result.hasResolution()) {
		      
			// show dialog using GooglePlayServicesUtil.getErrorDialog()
			try {
				GooglePlayServicesUtil.getErrorDialog(
						result.getErrorCode(),
						activity, 0).show();
			} catch (Exception e) {
				PlatformSingleton.showToast("Gagal koneksi ke Google+. Cek kembali Permission atau Koneksi Anda.");
			}
		}

		// The result is stored only when no resolution is in flight, so the pending one is not
		// replaced.
		if (!mIntentInProgress) {
			mConnectionResult = result;  
			if (mSignInClicked) {
				// The user has already clicked 'sign-in' so we attempt to
				// resolve all
				// errors until the user is signed in, or they cancel.
				resolveSignInError();
			}
		}

		// This toast is shown for every failure, including those being resolved.
		PlatformSingleton.showToast("Failed to connect " + String.valueOf(result.getErrorCode())); 
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// We've resolved any connection errors.
		mSignInClicked = false;
		PlatformSingleton.showToast("connected");
		signOutFromGplus();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
		PlatformSingleton.showToast("suspended");
	}

}
