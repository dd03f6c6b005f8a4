/*
 * Drives the app end to end under Robolectric: the splash screen's timed hand-off to Home, the
 * boot broadcast, Home's buttons and the Local menu's rows. Each step builds, through Host, the
 * activity that the previous one asked for, so a wrong target fails on the intent's class name.
 * The main looper's clock is advanced by hand so that delayed work runs.
 */
package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.pad.android.xappad.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Splash, boot, home and the local menu. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void splashOpensHomeAfterOptInAndTwoSeconds() {
		Spl splash = Robolectric.buildActivity(Spl.class).setup().get();
		// At 1.9 seconds the splash must still be up; the next 100 ms crosses the two-second
		// delay.
		Host.idle(1900);
		assertFalse(splash.isFinishing());
		Host.idle(100);
		assertTrue(splash.isFinishing());
		Home home = Host.next(splash, Home.class);
		// Reaching Home is also expected to have created the app's database file.
		assertTrue(new File(home.getDatabasePath("Music_sqlite.sqlite").getPath()).isFile());
	}

	@Test
	public void bootAsksTheAdControllerForItsNotification() {
		ShadowLog.clear();
		// The app's boot receiver is expected to log, under the ad controller's tag, a message
		// that starts with loadNotification.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle(10);
		assertTrue(ShadowLog.getLogsForTag(AdController.TAG).stream()
				.anyMatch(log -> log.msg.startsWith("loadNotification")));
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		Home home = Host.startApp();
		home.findViewById(R.id.btn_Share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail client :", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check this out on Music app!", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		home.findViewById(R.id.btn_Rating).performClick();
		Dialog rating = ShadowDialog.getLatestDialog();
		rating.findViewById(R.id.btn_Star2).performClick();
		assertEquals(R.drawable.star_orange,
				shadowOf(rating.findViewById(R.id.btn_Star2).getBackground()).getCreatedFromResId());
		rating.findViewById(R.id.btn_Star4).performClick();
		assertFalse(rating.isShowing());

		home.findViewById(R.id.btn_Search).performClick();
		Host.next(home, FindAct.class);
		// A fresh Home is started because the previous one has already launched FindAct.
		home = Host.startApp();
		home.findViewById(R.id.btn_Local).performClick();
		Host.next(home, LocaAct.class);
		Host.back(home = Host.startApp());
		assertTrue(home.isFinishing());
	}

	@Test
	public void localMenuOpensSongsFavouritesAndDownloads() {
		Host.mediaStore();
		Home home = Host.startApp();
		home.findViewById(R.id.btn_Local).performClick();
		LocaAct local = Host.next(home, LocaAct.class);
		ListView rows = local.findViewById(R.id.List);
		// The Local menu has five rows; rows 0, 3 and 4 open screens, and row 1 opens nothing.
		assertEquals(5, rows.getAdapter().getCount());
		Host.clickRow(rows, 0);
		Host.next(local, LocalSongs.class);
		Host.clickRow(rows, 3);
		Host.next(local, LocalFavorite.class);
		Host.clickRow(rows, 4);
		Host.next(local, DownloadAc.class);
		Host.clickRow(rows, 1);
		assertEquals(null, shadowOf(local).getNextStartedActivity());
		Host.back(local);
		Host.next(local, Home.class);
	}
}
