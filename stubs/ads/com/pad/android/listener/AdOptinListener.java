/*
 * Stand-in for the ad SDK's opt-in listener (the real SDK can't be had here): only what the app
 * calls.
 */
package com.pad.android.listener;

public interface AdOptinListener {
	void onAdOptin();
}
