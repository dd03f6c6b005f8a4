package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.data.DBHelp;
import com.luck.play.data.Info;
import com.luck.stats.Static;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 and 9: the favourites and their player. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private LocalFavorite favourites;
	private ListView list;

	@Before
	public void openFavourites() throws Exception {
		Host.mediaStore();
		Home home = Host.startApp();
		DBHelp db = new DBHelp(home);
		db.opendatabase();
		String[][] songs = { { "Alpha - Live", "Ann", "/mnt/sdcard/Music/alpha.mp3" },
				{ "Beta", "Bob", "/mnt/sdcard/Music/beta.mp3" }, { "Gamma", "Cid", "/mnt/sdcard/Music/gamma.mp3" } };
		for (String[] song : songs) {
			Host.addSong(song[0], song[1], song[2], 4000);
			Info info = new Info();
			info.strTitle = song[0];
			info.strArtist = song[1];
			info.strPath = song[2];
			info.strDuration = "0:04";
			db.addFavSong(1, info);
		}
		db.close();
		home.findViewById(R.id.btn_Local).performClick();
		LocaAct local = Host.next(home, LocaAct.class);
		Host.clickRow(local.findViewById(R.id.List), 3);
		favourites = Host.next(local, LocalFavorite.class);
		list = favourites.findViewById(R.id.List);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private Dialog tap(int position) {
		Host.clickRow(list, position);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsAndRemovesFavourites() {
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Beta", text(row, R.id.tv_SongName));
		assertEquals("Bob", text(row, R.id.tv_AlbumName));
		assertEquals("0:04", text(row, R.id.tv_Time));

		tap(0).findViewById(R.id.btn_SetAs).performClick();
		for (int button : new int[] { R.id.btn_RingTone, R.id.btn_Notification, R.id.btn_Alarm }) {
			Dialog setAs = ShadowDialog.getLatestDialog();
			setAs.findViewById(button).performClick();
			assertFalse(setAs.isShowing());
			if (button != R.id.btn_Alarm) {
				tap(0).findViewById(R.id.btn_SetAs).performClick();
			}
		}
		for (int button : new int[] { R.id.btn_Ok, R.id.btn_Cancel }) {
			tap(0).findViewById(R.id.btn_EditTag).performClick();
			Dialog edit = ShadowDialog.getLatestDialog();
			edit.findViewById(button).performClick();
			assertFalse(edit.isShowing());
		}

		Dialog dialog = tap(1);
		assertEquals("Remove from my favorites", text(dialog.getWindow().getDecorView(), R.id.btn_AddToMyFav));
		dialog.findViewById(R.id.btn_AddToMyFav).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Gamma", text(list.getAdapter().getView(1, null, list), R.id.tv_SongName));

		favourites.findViewById(R.id.btn_Home).performClick();
		Host.next(favourites, Home.class);
		Host.back(favourites);
		Host.next(favourites, LocaAct.class);
	}

	@Test
	public void favouritePlayerPlaysTheFavourites() {
		tap(2).findViewById(R.id.btn_Play).performClick();
		PlayFavSong player = Host.next(favourites, PlayFavSong.class);
		Host.idle(500);
		assertTrue(Static.mp.isPlaying());
		assertEquals("Gamma", text(player.getWindow().getDecorView(), R.id.tv_SongName));
		assertEquals("0:04", text(player.getWindow().getDecorView(), R.id.tv_Time));
		player.findViewById(R.id.imgBtn_Next).performClick();
		assertEquals("Alpha", text(player.getWindow().getDecorView(), R.id.tv_SongName));
		player.findViewById(R.id.imgBtn_Previous).performClick();
		player.findViewById(R.id.imgBtn_Previous).performClick();
		assertEquals("Beta", text(player.getWindow().getDecorView(), R.id.tv_SongName));
		Host.back(player);
		Host.next(player, LocalFavorite.class);
	}
}
