/*
 * Robolectric tests that run the search screen against a local SearchSite, which the JVM's proxy
 * properties route the app's HTTP to. Each test starts in FindAct, reached by clicking Search on
 * Home. search() types a query, clicks, and waits for the working dialog to close, so the results
 * or a toast are in place before anything is checked. The tests cover the result rows, the error
 * toasts, downloads into Mp3Song under external storage, and streaming in Media. stopSite clears
 * the proxy settings after every test, so each test's site gets its own port.
 */
package com.luck.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.SearchSite;

/** Search, a result's dialog and the stream player. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Holds copies of the songs, so a test can delete one without touching src/test/resources;
	 * JUnit makes a new folder for each test.
	 */
	@Rule
	public TemporaryFolder catalogue = new TemporaryFolder();

	private SearchSite site;
	private FindAct find;
	/**
	 * The result list; its adapter's count is the number of songs the last finished search showed.
	 */
	private ListView list;

	@Before
	public void openSearch() throws Exception {
		site = new SearchSite();
		// The site matches a query against the name, a space and the album, ignoring case, and
		// lists hits in the order added here. Ids are these positions, so Red Rose is 2.
		site.add("Blue Moon", "Night", song("blue_moon.wav"));
		site.add("Blue Sky", "Day", song("blue_sky.wav"));
		site.add("Red Rose", "Garden", song("red_rose.wav"));
		// A name that climbs out of a folder, found by searching "trap"; its album also makes it
		// the third hit for "blue".
		site.add("../escape", "Blue Trap", song("red_rose.wav"));
		// Copied to a file named plain with no extension, so the site links it without one. This
		// copy is its own file, not the red_rose.wav copy that the two entries above share.
		site.add("Plain Tune", "Plain", Files.copy(song("red_rose.wav").toPath(), catalogue.getRoot().toPath().resolve("plain")).toFile());
		// Must come before the app makes any request, since the proxy host and port are system
		// properties of the whole JVM.
		site.useAsProxy();
		Home home = Host.startApp();
		home.findViewById(R.id.btn_Search).performClick();
		find = Host.next(home, FindAct.class);
		list = find.findViewById(R.id.lv_Search);
	}

	/**
	 * Copies a song from src/test/resources/songs into the temporary folder the first time it is
	 * asked for and returns that copy afterwards, so calls with the same name share one file.
	 */
	private File song(String name) throws Exception {
		File copy = new File(catalogue.getRoot(), name);
		if (!copy.exists()) {
			Files.copy(new File("src/test/resources/songs", name).toPath(), copy.toPath());
		}
		return copy;
	}

	@After
	public void stopSite() {
		// Clears http.proxyHost and http.proxyPort and stops the server, so no test inherits
		// another test's proxy.
		site.stop();
	}

	private void search(String query) throws Exception {
		// Reset first, so the test reads only the toast this search shows.
		ShadowToast.reset();
		((EditText) find.findViewById(R.id.ed_Search)).setText(query);
		find.findViewById(R.id.btn_Search).performClick();
		// The working dialog the click opened; once it closes, the search has finished.
		Dialog working = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !working.isShowing());
	}


	@Test
	public void searchListsWhatTheSiteFinds() throws Exception {
		// With the field empty, the click starts no search and no dialog appears.
		find.findViewById(R.id.btn_Search).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		// Only Blue Moon holds "blue moon"; Blue Sky gives "blue sky day".
		search("blue moon");
		assertEquals(1, list.getAdapter().getCount());
		// Three hits: Blue Moon, Blue Sky, and ../escape through its album Blue Trap.
		search("blue");
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is Blue Sky, because the rows keep the site's order.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Blue Sky", Host.text(row, R.id.tv_SongName));
		assertEquals("Day", Host.text(row, R.id.tv_AlbumName));
		assertEquals("1.6 KB", Host.text(row, R.id.tv_Time));
		Host.checkHomeAndBack(find, Home.class);
	}

	@Test
	public void aNewSearchLeavesTheShownListAloneUntilItsResultsArrive() throws Exception {
		search("moon");
		List<Runnable> background = new ArrayList<>();
		// From here on, background work is held in this list instead of being run, so the test
		// decides when the request happens.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		((EditText) find.findViewById(R.id.ed_Search)).setText("blue");
		find.findViewById(R.id.btn_Search).performClick();
		// Runs the held search on this thread; its results still wait on the main looper until
		// Host.idle.
		background.get(0).run();
		// The screen lays the list out again (it moves down a pixel) before the results are handed over.
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		Host.idle(0);
		// Three rows means the "blue" results replaced the single "moon" row, even though the list
		// was laid out again in between.
		assertEquals(3, list.getAdapter().getCount());
	}

	/** Points the JVM's HTTP at a port where nothing listens; returns the port it pointed at before. */
	private static String unplug() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 lets the system pick a free port. Closing the socket at once leaves a port that
		// refuses connections, while http.proxyHost still points at 127.0.0.1.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		return port;
	}

	@Test
	public void searchSaysWhatWentWrong() throws Exception {
		String port = unplug();
		search("blue");
		assertEquals("Please Try again!!!", ShadowToast.getTextOfLatestToast());
		System.setProperty("http.proxyPort", port);
		// Nothing in the catalogue holds "violet", so the page has no result items.
		search("violet");
		assertEquals("No Data Found!!!", ShadowToast.getTextOfLatestToast());
		ConnectivityManager network = (ConnectivityManager) find.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		search("blue");
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void downloadSavesTheFileOrSaysTheLinkIsBroken() throws Exception {
		search("blue");
		// Host.tap gives the dialog opened for a row; row 0 is Blue Moon.
		Host.tap(list, 0).findViewById(R.id.btn_Download).performClick();
		Host.waitFor(() -> "Completed!".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
		Dialog done = ShadowDialog.getLatestDialog();
		// The saved name is the song's name plus the extension of the file link.
		assertEquals("File Has been saved to:/Mp3Song/Blue Moon.wav", Host.text(done, R.id.txtHeadingName));
		File saved = new File(Environment.getExternalStorageDirectory(), "Mp3Song/Blue Moon.wav");
		// The saved bytes must equal the catalogue copy the site served.
		assertArrayEquals(Files.readAllBytes(song("blue_moon.wav").toPath()), Files.readAllBytes(saved.toPath()));
		done.findViewById(R.id.btnSubmit).performClick();

		// Without the copy, the site answers 404 for Blue Sky's file.
		song("blue_sky.wav").delete();
		Host.tap(list, 1).findViewById(R.id.btn_Download).performClick();
		Host.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Link broken..try another..", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(saved.getParentFile(), "Blue Sky.wav").exists());

		Dialog share = Host.tap(list, 0);
		share.findViewById(R.id.btn_Share).performClick();
		assertFalse(share.isShowing());
	}

	@Test
	public void downloadCopesWithAFailedLinkPageAndALinkWithNoExtension() throws Exception {
		search("plain");
		// The search ran while the site was reachable; cutting the proxy now makes the song page
		// request fail.
		String port = unplug();
		Host.tap(list, 0).findViewById(R.id.btn_Download).performClick();
		Host.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Link broken..try another..", ShadowToast.getTextOfLatestToast());
		System.setProperty("http.proxyPort", port);
		Host.tap(list, 0).findViewById(R.id.btn_Download).performClick();
		Host.waitFor(() -> "Completed!".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
		// The link /file/4 has no extension, so the file takes the bare song name.
		assertEquals("File Has been saved to:/Mp3Song/Plain Tune", Host.text(ShadowDialog.getLatestDialog(), R.id.txtHeadingName));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Mp3Song/Plain Tune").isFile());
	}

	@Test
	public void downloadRefusesANameThatLeavesTheFolder() throws Exception {
		search("trap");
		Host.tap(list, 0).findViewById(R.id.btn_Download).performClick();
		Host.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Link broken..try another..", ShadowToast.getTextOfLatestToast());
		// Saving as ../escape.wav would have put the file in the external storage root, beside
		// Mp3Song.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.wav").exists());
	}

	@Test
	public void playStreamsTheResultInTheMediaPlayer() throws Exception {
		search("rose");
		Host.tap(list, 0).findViewById(R.id.btn_Play).performClick();
		Host.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent intent = shadowOf(find).peekNextStartedActivity();
		assertEquals("http://mp3.sogou.com/file/2.wav", intent.getStringExtra("STREAMURL"));
		Media media = Host.next(find, Media.class);
		// The info text is the last path segment of the stream link.
		assertEquals("2.wav", Host.text(media, R.id.mediaInfo));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		VideoView video = media.findViewById(R.id.videoView1);
		ShadowVideoView shadowVideo = shadowOf(video);
		// 120000 ms is two minutes, shown as 2:00.
		shadowVideo.setDuration(120000);
		MediaPlayer player = new MediaPlayer();
		// Fires the prepared listener Media set on the VideoView, passing a new player that Media
		// then hooks its buffering listener onto.
		shadowVideo.getOnPreparedListener().onPrepared(player);
		assertFalse(loading.isShowing());
		assertEquals("2:00", Host.text(media, R.id.time));

		View play = media.findViewById(R.id.buttonPlay);
		View pause = media.findViewById(R.id.buttonPause);
		play.performClick();
		assertTrue(video.isPlaying());
		assertEquals(View.VISIBLE, pause.getVisibility());
		pause.performClick();
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());

		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
		// 50 percent buffered of 120000 ms is 60000 ms.
		buffering.onBufferingUpdate(player, 50);
		ProgressBar progress = media.findViewById(R.id.progressBar);
		// A touch at a quarter of the width seeks to 0.25 × 120000 = 30000 ms.
		touch(progress, 0.25f);
		assertEquals(30000, video.getCurrentPosition());
		// 90 percent would be 108000 ms, but the seek stops at the buffered 60000 ms.
		touch(progress, 0.9f);
		assertEquals(60000, video.getCurrentPosition());
		media.findViewById(R.id.buttonStop).performClick();
		assertEquals(0, video.getCurrentPosition());
		assertEquals("0:00", Host.text(media, R.id.timeElapsed));

		shadowVideo.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("Link Broken!!Please Select Another..", Host.text(error, R.id.txtHeadingName));
		error.findViewById(R.id.btnSubmit).performClick();
		assertTrue(media.isFinishing());
		// A second Media built from the same intent shows that back also finishes it.
		Media again = Robolectric.buildActivity(Media.class, intent).setup().get();
		Host.back(again);
		assertTrue(again.isFinishing());
	}

	private static void touch(ProgressBar bar, float share) {
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP whose down time and event time are both now, at x equal to the given share
		// of the bar's width and y of 1.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * share, 1, 0);
		bar.dispatchTouchEvent(event);
	}
}
