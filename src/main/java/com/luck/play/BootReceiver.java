/*
 * Each time it receives a broadcast, it builds an ad controller for the given context and asks it
 * to load a notification ad.
 */
package com.luck.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdController myController = new AdController(context, "YOUR_APP_ID");
		myController.loadNotification();

	}

}
