/*
 * Checks the downloads screen and its player against a folder of empty mp3 files whose
 * modification times set their order. Before each test, three files are created and stamped, and
 * each is registered in the media store. A fourth song outside the folder is also added, yet only
 * the three in the folder are expected in the list. After each test the files and folders are
 * deleted, so later runs start empty.
 */
package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.luck.stats.Static;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Calendar;

/** The download tasks and their player. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	private static final File FOLDER = new File("/mnt/sdcard/Mp3Song");
	/**
	 * Each row holds the title, the artist, the file name and the day of the month of the file's
	 * last change. Old falls a week before the others, and Mid and New share a day.
	 */
	private static final String[][] SONGS = { { "Old", "Oz", "old.mp3", "13" },
			{ "New", "Nia", "new.mp3", "20" }, { "Mid", "Mo", "mid.mp3", "20" } };

	private DownloadAc downloads;
	private ListView list;

	@Before
	public void openDownloads() throws Exception {
		Host.mediaStore();
		FOLDER.mkdirs();
		for (String[] song : SONGS) {
			File file = new File(FOLDER, song[2]);
			file.createNewFile();
			Calendar date = Calendar.getInstance();
			// Mid is stamped at 11 and the others at 12, so New sorts above Mid on their shared
			// day.
			date.set(2026, Calendar.MARCH, Integer.parseInt(song[3]), song[0].equals("Mid") ? 11 : 12, 0);
			file.setLastModified(date.getTimeInMillis());
			Host.addSong(song[0], song[1], file.getPath(), 3000);
		}
		Host.addSong("Elsewhere", "El", "/mnt/sdcard/Music/else.mp3", 3000);
		downloads = Host.openLocal(4, DownloadAc.class);
		list = downloads.findViewById(R.id.lv_DownloadTask);
	}

	@After
	public void removeFiles() {
		for (String[] song : SONGS) {
			new File(FOLDER, song[2]).delete();
		}
		FOLDER.delete();
		// Also removes the parent folder; File.delete leaves a folder in place when it isn't
		// empty.
		FOLDER.getParentFile().delete();
	}


	@Test
	public void listsTheDownloadedSongsNewestFirst() {
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("New", Host.text(first, R.id.txtCompanyName));
		assertTrue(Host.text(first, R.id.lblIndex).contains("Mar 20"));
		// The second song of a day is expected with its artist joined straight onto its title.
		assertEquals("MidMo", Host.text(list.getAdapter().getView(1, null, list), R.id.txtCompanyName));
		View otherWeek = list.getAdapter().getView(2, null, list);
		assertEquals("Old", Host.text(otherWeek, R.id.txtCompanyName));
		assertTrue(Host.text(otherWeek, R.id.lblIndex).contains("Mar 13"));

		Host.clickRow(list, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New", Host.text(dialog, R.id.tvSongTitleTop));
		dialog.findViewById(R.id.btn_Delete).performClick();
		assertFalse(dialog.isShowing());

		Host.checkHomeAndBack(downloads, LocaAct.class);
	}

	@Test
	public void downloadedSongPlayerPlaysTheDownloads() {
		Host.clickRow(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Play).performClick();
		PlayDownloadedSongs player = Host.next(downloads, PlayDownloadedSongs.class);
		Host.idle(500);
		assertTrue(Static.mp.isPlaying());
		assertEquals("Mid", Host.text(player, R.id.tv_SongName));
		assertEquals("Mo", Host.text(player, R.id.tv_Artist));
		// The order is New, Mid, Old: from Mid, next gives Old, next wraps round to New, and
		// previous wraps back to Old.
		player.findViewById(R.id.imgBtn_Next).performClick();
		assertEquals("Old", Host.text(player, R.id.tv_SongName));
		player.findViewById(R.id.imgBtn_Next).performClick();
		assertEquals("New", Host.text(player, R.id.tv_SongName));
		player.findViewById(R.id.imgBtn_Previous).performClick();
		assertEquals("Old", Host.text(player, R.id.tv_SongName));
		// Keeps the first player so the test can check that opening another one ends it, leaving
		// it in the END state.
		MediaPlayer first = Static.mp;
		Host.back(player);
		DownloadAc again = Host.next(player, DownloadAc.class);
		Host.tap(again.findViewById(R.id.lv_DownloadTask), 0).findViewById(R.id.btn_Play).performClick();
		Host.next(again, PlayDownloadedSongs.class);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(Static.mp.isPlaying());
	}
}
