/*
 * Reports whether the device has a usable network, asking the system connectivity service afresh
 * on each call.
 */
package com.luck.checks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks.
 */
public class CheckCon {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which is read here as not connected.
		return info != null && info.isConnected();
	}
}
