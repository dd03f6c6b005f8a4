/*
 * Stand-in for the push notification SDK (the real SDK can't be had here): it sends nothing and
 * only logs what was asked.
 */
package com.adnotify;

import android.content.Context;
import android.util.Log;

public class PushNotification {
	public static final String TAG = "PushNotification";

	private final String key;

	public PushNotification(Context context, String key) {
		this.key = key;
	}

	public void startNotifications() {
		Log.i(TAG, "startNotifications " + key);
	}
}
