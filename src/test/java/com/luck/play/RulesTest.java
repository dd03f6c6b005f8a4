/*
 * Checks the plain rules beneath the screens: the Utils time and share conversions, the favourites
 * table kept by DBHelp, and Html's reading of a results page. The page is written to a temporary
 * file and read through a file URL, so Html's parsing and link resolution run without a network.
 */
package com.luck.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.luck.data.DBHelp;
import com.luck.play.data.Html;
import com.luck.play.data.Info;
import com.luck.play.data.SongDesc;
import com.luck.play.data.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The rules the screens rest on: times and shares, the favourites table, the site's pages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void utilsFormatsTimesAndShares() {
		Utils utils = new Utils();
		assertEquals("3:45", utils.milliSecondsToTimer(225000));
		// 5999 ms is cut down to five seconds, not rounded up to six.
		assertEquals("0:05", utils.milliSecondsToTimer(5999));
		assertEquals("1:02:03", utils.milliSecondsToTimer(3723000));
		assertEquals(25, utils.getProgressPercentage(30000, 120000));
		// A zero total gives 0 instead of dividing by zero.
		assertEquals(0, utils.getProgressPercentage(0, 0));
		assertEquals(100, utils.getProgressPercentage(120000, 120000));
		assertEquals(90000, utils.progressToTimer(40, 225000));
	}

	@Test
	public void favouritesAreAddedCheckedAndRemovedByNameAndPath() throws Exception {
		DBHelp db = new DBHelp(RuntimeEnvironment.getApplication());
		Info song = new Info();
		song.strTitle = "Alpha";
		song.strPath = "/music/a.mp3";
		song.strArtist = "Ann";
		song.strDuration = "3:45";
		// An empty table reports its highest id as the text 0.
		assertEquals("0", db.getMaxAvailableId());
		db.addFavSong(1, song);
		// Adding the same song twice with different ids keeps both rows.
		db.addFavSong(2, song);
		// The status check matches on title and path; the third argument doesn't change the answer
		// here.
		assertTrue(db.checkFavStatus("Alpha", "/music/a.mp3", "9"));
		assertFalse(db.checkFavStatus("Alpha", "/music/b.mp3", "1"));
		List<Info> favourites = db.getMyFavList();
		assertEquals(2, favourites.size());
		assertEquals("Ann", favourites.get(0).strArtist);
		assertEquals("3:45", favourites.get(0).strDuration);
		db.removeFavStatus("Alpha", "/music/a.mp3");
		// Removing by title and path takes out both copies, so the highest id falls back to 0.
		assertEquals("0", db.getMaxAvailableId());
		db.close();
	}

	@Test
	public void htmlReadsResultsAndTheFileLink() throws Exception {
		File page = folder.newFile("page.html");
		Files.write(page.toPath(), ("<ul><li class='hit'><a href='song?id=1'>Blue &amp; Gold</a>"
				+ "<span class='album'>Night</span><span class='size'>2 KB</span></li>"
				+ "<li class='hit'><a href='/song?id=2'>Red</a></li><li class='hit'>no link</li></ul>"
				+ "<a class='file' href='files/1.mp3'>get</a>").getBytes(StandardCharsets.UTF_8));
		Html html = new Html(page.toURI().toURL());
		List<SongDesc> songs = html.getSongsByClass("hit");
		// There are three hit items, but the one without a link is skipped, which leaves two.
		assertEquals(2, songs.size());
		assertEquals("Blue & Gold", songs.get(0).SongName);
		assertEquals("Night", songs.get(0).Album);
		assertEquals("2 KB", songs.get(0).Size);
		// Relative hrefs come back resolved against the page file's URL.
		assertEquals(page.toURI().resolve("song?id=1").toString(), songs.get(0).SongDownloadLink);
		// Red has no album element, so its album is an empty string.
		assertEquals("", songs.get(1).Album);
		assertEquals(page.toURI().resolve("files/1.mp3").toString(), html.getDownLinkByClass("file"));
		// A page with no anchor of that class gives null.
		assertNull(html.getDownLinkByClass("missing"));
	}
}
