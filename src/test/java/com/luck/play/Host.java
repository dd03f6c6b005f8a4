/*
 * Helpers that let the tests act as both the user and the system. They start activities as the app
 * requests them, run the main looper's clock, press keys and list rows, read texts and pictures,
 * and seed the media store and the decoder with songs. The framework never starts activities here:
 * next reads the intent the previous activity sent and builds the target itself. Every navigation
 * step must therefore be followed by next for the flow to go on.
 */
package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.MediaStoreProvider;

/** The host's part in the tests: the media store, the decoder, the clock and a user's moves. */
final class Host {

	private Host() {
	}

	/** Starts the launcher activity and lets the splash pass; returns Home. */
	static Home startApp() {
		Activity splash = Robolectric.buildActivity(Spl.class).setup().get();
		// Two seconds lets the splash's delayed hand-off to Home run.
		idle(2000);
		return next(splash, Home.class);
	}

	/** Builds the activity that from started last, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started, before the intent's component is read.
		assertNotNull("nothing was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The new activity is built with the very intent that was sent, so its extras reach it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until done holds, for work that background threads hand back. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up without failing after 200 tries of 25 ms, about five seconds, and leaves the
		// verdict to the caller's own assertions.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void back(Activity activity) {
		// Only a key-down is dispatched, with no key-up after it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void clickRow(ListView list, int position) {
		// Passes the position as both the position and the row id, with a freshly made row view
		// rather than one that is on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a row that opens a dialog, and returns the dialog. */
	static Dialog tap(ListView list, int position) {
		clickRow(list, position);
		// Returns the newest dialog shown, which is the right one only if the row really opened a
		// dialog.
		return ShadowDialog.getLatestDialog();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** The resource that the player's album picture was decoded from. */
	static int pictureOf(PlayingAct player) {
		ImageView art = player.findViewById(R.id.ivVideo);
		// Expects a bitmap drawable; Robolectric records which resource its bitmap was decoded
		// from.
		return shadowOf(((BitmapDrawable) art.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/** From Home, opens the Local menu's row. */
	static <T extends Activity> T openLocal(int row, Class<T> expected) {
		Home home = startApp();
		home.findViewById(R.id.btn_Local).performClick();
		LocaAct local = next(home, LocaAct.class);
		// Rows 0, 3 and 4 lead to the local songs, the favourites and the downloads.
		clickRow(local.findViewById(R.id.List), row);
		return next(local, expected);
	}

	/** The Home button opens Home, and back opens backScreen. */
	static void checkHomeAndBack(Activity activity, Class<? extends Activity> backScreen) {
		activity.findViewById(R.id.btn_Home).performClick();
		next(activity, Home.class);
		back(activity);
		next(activity, backScreen);
	}

	/** Registers the media store stand-in. */
	static void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Plays the media scanner's part for a music file and the decoder's for its duration. */
	static void addSong(String title, String artist, String path, int durationMillis) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.DATA, path);
		// The display name is everything after the last slash of the path.
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
		values.put(MediaStore.Audio.Media.DURATION, durationMillis);
		// Every song is given the same album id.
		values.put(MediaStore.Audio.Media.ALBUM_ID, 7);
		values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// Registers the duration with ShadowMediaPlayer so that playing this path succeeds and
		// reports this length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
	}
}
