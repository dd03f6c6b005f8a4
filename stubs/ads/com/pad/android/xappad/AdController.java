/*
 * Stand-in for the ad SDK's controller (the real SDK can't be had here): it shows no ads and only
 * logs what was asked. loadOptin answers as an opted-in user would.
 */
package com.pad.android.xappad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pad.android.listener.AdOptinListener;

public class AdController {
	public static final String TAG = "AdController";

	private final String appId;

	public AdController(Context context, String appId) {
		this.appId = appId;
	}

	public void loadOptin(Activity activity, String appId, AdOptinListener listener) {
		Log.i(TAG, "loadOptin " + appId);
		listener.onAdOptin();
	}

	public void loadNotification() {
		Log.i(TAG, "loadNotification " + appId);
	}

	public void loadIcon() {
		Log.i(TAG, "loadIcon " + appId);
	}
}
