/*
 * Checks the favourites screen and its player using three songs that are put both in the media
 * store and, through DBHelp, in the favourites table. Each favourite is stored with a duration
 * text of 0:04, which both the rows and the player are expected to show.
 */
package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.luck.data.DBHelp;
import com.luck.play.data.Info;
import com.luck.stats.Static;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The favourites and their player. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private LocalFavorite favourites;
	private ListView list;

	@Before
	public void openFavourites() throws Exception {
		Host.mediaStore();
		DBHelp db = new DBHelp(RuntimeEnvironment.getApplication());
		String[][] songs = { { "Alpha - Live", "Ann", "/mnt/sdcard/Music/alpha.mp3" },
				{ "Beta", "Bob", "/mnt/sdcard/Music/beta.mp3" }, { "Gamma", "Cid", "/mnt/sdcard/Music/gamma.mp3" } };
		for (String[] song : songs) {
			Host.addSong(song[0], song[1], song[2], 4000);
			Info info = new Info();
			info.strTitle = song[0];
			info.strArtist = song[1];
			info.strPath = song[2];
			info.strDuration = "0:04";
			// Every song goes in with id 1, yet the favourites list is still expected to hold all
			// three.
			db.addFavSong(1, info);
		}
		db.close();
		favourites = Host.openLocal(3, LocalFavorite.class);
		list = favourites.findViewById(R.id.List);
	}



	@Test
	public void listsAndRemovesFavourites() {
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Beta", Host.text(row, R.id.tv_SongName));
		assertEquals("Bob", Host.text(row, R.id.tv_AlbumName));
		assertEquals("0:04", Host.text(row, R.id.tv_Time));

		Host.tap(list, 0).findViewById(R.id.btn_SetAs).performClick();
		// Each set-as button must close its dialog; the dialog is reopened before the next button,
		// but not after the last.
		for (int button : new int[] { R.id.btn_RingTone, R.id.btn_Notification, R.id.btn_Alarm }) {
			Dialog setAs = ShadowDialog.getLatestDialog();
			setAs.findViewById(button).performClick();
			assertFalse(setAs.isShowing());
			if (button != R.id.btn_Alarm) {
				Host.tap(list, 0).findViewById(R.id.btn_SetAs).performClick();
			}
		}
		for (int button : new int[] { R.id.btn_Ok, R.id.btn_Cancel }) {
			Host.tap(list, 0).findViewById(R.id.btn_EditTag).performClick();
			Dialog edit = ShadowDialog.getLatestDialog();
			edit.findViewById(button).performClick();
			assertFalse(edit.isShowing());
		}

		// Row 1's favourite button reads Remove; tapping it drops Beta, so Gamma moves up to
		// position 1.
		Dialog dialog = Host.tap(list, 1);
		assertEquals("Remove from my favorites", Host.text(dialog, R.id.btn_AddToMyFav));
		dialog.findViewById(R.id.btn_AddToMyFav).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Gamma", Host.text(list.getAdapter().getView(1, null, list), R.id.tv_SongName));

		Host.checkHomeAndBack(favourites, LocaAct.class);
	}

	@Test
	public void favouritePlayerPlaysTheFavourites() {
		// The last row, Gamma, starts the player.
		Host.tap(list, 2).findViewById(R.id.btn_Play).performClick();
		PlayFavSong player = Host.next(favourites, PlayFavSong.class);
		Host.idle(500);
		assertTrue(Static.mp.isPlaying());
		assertEquals("Gamma", Host.text(player, R.id.tv_SongName));
		assertEquals("0:04", Host.text(player, R.id.tv_Time));
		assertEquals(R.drawable.video_play_img, Host.pictureOf(player));
		// The order is Alpha, Beta, Gamma: from Gamma, next wraps round to Alpha, and two steps
		// back wrap past Gamma to Beta.
		player.findViewById(R.id.imgBtn_Next).performClick();
		assertEquals("Alpha", Host.text(player, R.id.tv_SongName));
		player.findViewById(R.id.imgBtn_Previous).performClick();
		player.findViewById(R.id.imgBtn_Previous).performClick();
		assertEquals("Beta", Host.text(player, R.id.tv_SongName));
		Host.back(player);
		Host.next(player, LocalFavorite.class);
	}
}
