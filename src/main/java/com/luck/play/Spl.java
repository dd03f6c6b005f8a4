/*
 * Shows the splash layout, starts push notifications and asks the ad controller to load its
 * opt-in. Only when the opt-in listener fires does it load a notification and, 2000 ms later, open
 * Home and close itself.
 */
package com.luck.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.adnotify.PushNotification;
import com.kLXSkthm.zbwTjNcG15959.Airpush;
import com.pad.android.listener.AdOptinListener;
import com.pad.android.xappad.AdController;

public class Spl extends Activity {
	
	
	// Splash screen timer
	private final int SPLASH_TIME = 2000; 
	/**
	 * Kept in a field so the opt-in listener can later call loadNotification on the same
	 * controller.
	 */
	private	AdController	myController;
	private Airpush	airpush;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        
        PushNotification	notif = new PushNotification(getApplicationContext(), "YOUR_PUSH_NOTIFICATION_KEY");
        notif.startNotifications();
        
        myController = new AdController(getApplicationContext(),"YOUR_AD_CONTROLLER_APP_ID");
        // Home is started only from onAdOptin, so without that callback the splash stays open.
        myController.loadOptin(this, "YOUR_AD_CONTROLLER_APP_ID", new AdOptinListener() {
			
			public void onAdOptin() {
				
				myController.loadNotification();
				
				new Handler().postDelayed(new Runnable() {

		            public void run() 
		            {
		                // Start Activity
		                Intent mainIntent = new Intent(Spl.this, Home.class);
		                Spl.this.startActivity(mainIntent);
		                // Finishing here removes the splash from the back stack, so back from Home
		                // does not return to it.
		                Spl.this.finish();
		            }
		        }, SPLASH_TIME);
			}
		});
        
    }
    
    
}
