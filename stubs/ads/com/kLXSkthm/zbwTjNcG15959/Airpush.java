/*
 * Stand-in for the push ad SDK (the real SDK can't be had here): it shows no ads and only logs
 * what was asked.
 */
package com.kLXSkthm.zbwTjNcG15959;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startIconAd() {
		Log.i(TAG, "startIconAd");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "startSmartWallAd");
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "startPushNotification " + test);
	}
}
