/*
 * Checks the local songs screen, the per-song dialog and the main player against media store rows
 * set up before each test. Four songs are added, but one is then marked as not music, so three
 * rows are expected. reopen walks again from Home through the Local menu so that changes made
 * after setup are read. Row views are built fresh from the adapter, and each dialog is taken as
 * the latest one shown.
 */
package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.luck.stats.Static;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The local songs, a song's dialog and the player. */
@RunWith(RobolectricTestRunner.class)
public class LocalSongsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LocalSongs songs;
	private ListView list;

	@Before
	public void openLocalSongs() {
		Host.mediaStore();
		Host.addSong("Alpha - Live", "Ann", "/mnt/sdcard/Music/alpha.mp3", 225000);
		Host.addSong("Beta (Remix)", "Bob", "/mnt/sdcard/Music/beta.mp3", 61000);
		Host.addSong("Gamma", "Cid", "/mnt/sdcard/Music/gamma.mp3", 5000);
		Host.addSong("Ring", "Sys", "/system/media/ring.ogg", 1000);
		// Ring is flagged with IS_MUSIC 0 after insertion, leaving three rows expected on the
		// screen.
		markNotMusic("/system/media/ring.ogg");
		reopen();
	}

	private void markNotMusic(String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.IS_MUSIC, 0);
		RuntimeEnvironment.getApplication().getContentResolver().update(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data=?", new String[] { path });
	}

	private void reopen() {
		songs = Host.openLocal(0, LocalSongs.class);
		list = songs.findViewById(R.id.List);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}



	@Test
	public void listsTheMusicRowsOfTheMediaStore() {
		assertEquals(3, list.getAdapter().getCount());
		// Titles are expected to be cut before a dash or bracket, keeping the space: Alpha - Live
		// gives Alpha and a space, and Beta (Remix) gives Beta and a space.
		assertEquals("Alpha ", Host.text(row(0), R.id.tv_SongName));
		assertEquals("Beta ", Host.text(row(1), R.id.tv_SongName));
		assertEquals("Gamma", Host.text(row(2), R.id.tv_SongName));
		assertEquals("Ann", Host.text(row(0), R.id.tv_AlbumName));
		// The list shows two-digit minutes, 225000 ms as 03:45, while the player shows 3:45.
		assertEquals("03:45", Host.text(row(0), R.id.tv_Time));
		// Back from the songs is expected to lead to Home, not to the Local menu.
		Host.checkHomeAndBack(songs, Home.class);
	}

	@Test
	public void favouriteButtonAddsAndRemovesTheSong() {
		Dialog dialog = Host.tap(list, 1);
		assertEquals("Beta ", Host.text(dialog, R.id.tvSongTitleTop));
		// The button text shows whether the song is already a favourite: Add before adding, Remove
		// after.
		assertEquals("Add to my favorites", Host.text(dialog, R.id.btn_AddToMyFav));
		dialog.findViewById(R.id.btn_AddToMyFav).performClick();
		assertFalse(dialog.isShowing());
		// Adding closes the dialog and switches the row's favourite icon on.
		assertEquals(R.drawable.favorite_on, iconOf(1));
		dialog = Host.tap(list, 1);
		assertEquals("Remove from my favorites", Host.text(dialog, R.id.btn_AddToMyFav));
		dialog.findViewById(R.id.btn_AddToMyFav).performClick();
		assertEquals(R.drawable.favorite, iconOf(1));
		assertEquals("Add to my favorites", Host.text(Host.tap(list, 1), R.id.btn_AddToMyFav));
	}

	/**
	 * The resource the row's favourite icon was drawn from, as Robolectric recorded it.
	 */
	private int iconOf(int position) {
		ImageView icon = row(position).findViewById(R.id.iv_Favorite);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void deleteRemovesTheFileAndDropsTheSongFromTheList() throws Exception {
		// A real file in a temporary folder, so that its deletion can be seen on disk.
		File delta = folder.newFile("delta.mp3");
		Host.addSong("Delta", "Dee", delta.getPath(), 4000);
		reopen();
		// Delta is expected as row 3, after the three songs added in setup.
		Host.tap(list, 3).findViewById(R.id.btn_Delete).performClick();
		assertEquals("Song is deleted !", ShadowToast.getTextOfLatestToast());
		assertFalse(delta.exists());
		// Deleting must not change the notification sound.
		assertNull(Settings.System.getString(songs.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
		reopen();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Gamma", Host.text(row(2), R.id.tv_SongName));
	}

	@Test
	public void aSongWithNoDurationAndADashFirstIsListedAndPlayed() {
		Host.addSong("-Intro", "Dee", "/mnt/sdcard/Music/intro.mp3", 4000);
		ContentValues noDuration = new ContentValues();
		noDuration.putNull(MediaStore.Audio.Media.DURATION);
		RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				noDuration, "_data=?", new String[] { "/mnt/sdcard/Music/intro.mp3" });
		reopen();
		// A null duration is listed as 00:00, and the leading dash must not cut the title away, as
		// the player shows -Intro in full.
		assertEquals("00:00", Host.text(row(3), R.id.tv_Time));
		Host.tap(list, 3).findViewById(R.id.btn_Play).performClick();
		assertEquals("-Intro", Host.text(Host.next(songs, PlayingAct.class), R.id.tv_SongName));
	}

	@Test
	public void setAsFlagsTheRowAndSetsTheSystemTone() {
		// Each case holds the word in the toast, the system setting key, and the media store flag
		// column that should become 1 on the song's row.
		String[][] cases = { { "Ringtone", Settings.System.RINGTONE, "is_ringtone" },
				{ "Notification", Settings.System.NOTIFICATION_SOUND, "is_notification" },
				{ "Alarm", Settings.System.ALARM_ALERT, "is_alarm" } };
		int[] buttons = { R.id.btn_RingTone, R.id.btn_Notification, R.id.btn_Alarm };
		for (int i = 0; i < cases.length; i++) {
			Host.tap(list, 0).findViewById(R.id.btn_SetAs).performClick();
			Dialog setAs = ShadowDialog.getLatestDialog();
			setAs.findViewById(buttons[i]).performClick();
			assertFalse(setAs.isShowing());
			assertEquals("Saved as " + cases[i][0], ShadowToast.getTextOfLatestToast());
			// The setting holds a content URI that ends in the row id, which is split off to query
			// that row back.
			String uri = Settings.System.getString(songs.getContentResolver(), cases[i][1]);
			Cursor row = songs.getContentResolver().query(android.net.Uri.parse(uri), null,
					"_id=?", new String[] { uri.substring(uri.lastIndexOf('/') + 1) }, null);
			assertTrue(row.moveToFirst());
			assertEquals("/mnt/sdcard/Music/alpha.mp3", row.getString(row.getColumnIndex("_data")));
			assertEquals(1, row.getInt(row.getColumnIndex(cases[i][2])));
			row.close();
		}
	}

	@Test
	public void editTagClosesAndShareSendsMail() {
		Host.tap(list, 0).findViewById(R.id.btn_EditTag).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		// Both OK and Cancel only close the edit dialog.
		edit.findViewById(R.id.btn_Ok).performClick();
		assertFalse(edit.isShowing());
		Host.tap(list, 0).findViewById(R.id.btn_EditTag).performClick();
		edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.btn_Cancel).performClick();
		assertFalse(edit.isShowing());
		Host.tap(list, 0).findViewById(R.id.btn_Share).performClick();
		Intent chooser = shadowOf(songs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
	}

	@Test
	public void playerPlaysTheListAndReturnsToTheSongs() {
		Host.tap(list, 0).findViewById(R.id.btn_Play).performClick();
		PlayingAct player = Host.next(songs, PlayingAct.class);
		// One second of clock lets playback start and the elapsed time reach 0:01.
		Host.idle(1000);
		assertTrue(Static.mp.isPlaying());
		assertEquals("Alpha", Host.text(player, R.id.tv_SongName));
		assertEquals("Ann", Host.text(player, R.id.tv_Artist));
		assertEquals("3:45", Host.text(player, R.id.tv_Time));
		assertEquals("0:01", Host.text(player, R.id.tv_StartTime));
		assertEquals(R.drawable.video_play_img, Host.pictureOf(player));

		SeekBar bar = player.findViewById(R.id.songProgressBar);
		bar.setProgress(40);
		// The seek happens on stop-tracking: 40 of 225000 ms is 90000, and the 300 ms of clock
		// after it keeps the position under 91000.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Host.idle(300);
		assertTrue(Static.mp.getCurrentPosition() >= 90000 && Static.mp.getCurrentPosition() < 91000);
		assertEquals(40, bar.getProgress());

		ImageView play = player.findViewById(R.id.imgBtn_Play);
		play.performClick();
		assertFalse(Static.mp.isPlaying());
		// Pausing swaps the button to the play picture.
		assertEquals(R.drawable.play_green, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(Static.mp.isPlaying());

		// Previous from the first song wraps to the last one, Gamma, and next wraps back to Alpha.
		player.findViewById(R.id.imgBtn_Previous).performClick();
		assertEquals("Gamma", Host.text(player, R.id.tv_SongName));
		player.findViewById(R.id.imgBtn_Next).performClick();
		assertEquals("Alpha", Host.text(player, R.id.tv_SongName));
		player.findViewById(R.id.imgBtn_Previous).performClick();
		// Previous lands on Gamma, which is 5000 ms long; after 5.1 s it has ended, and play is
		// expected to move on, wrapping round to Alpha.
		Host.idle(5100);
		assertEquals("Alpha", Host.text(player, R.id.tv_SongName));

		String elapsed = Host.text(player, R.id.tv_StartTime);
		// Leaving the player must not stop the music: after backing out and two more seconds it
		// still plays, and the player's elapsed text stays as it was.
		Host.back(player);
		Host.next(player, LocalSongs.class);
		Host.idle(2000);
		assertTrue(Static.mp.isPlaying());
		assertEquals(elapsed, Host.text(player, R.id.tv_StartTime));
	}
}
