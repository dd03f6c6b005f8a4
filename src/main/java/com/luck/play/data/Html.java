/*
 * Fetches a page from a URL and parses it once with jsoup. Later queries for search results or for
 * a song file's link all read that one in-memory document and make no further network reads. Links
 * come back absolute, resolved against the page's URL.
 */
package com.luck.play.data;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A page of the music search site. A result is an element of the given class holding a link to
 * the song's page (its text is the song's name) and elements of class "album" and "size"; a song's
 * page holds the file's link as an anchor of the given class.
 */
public class Html {

	private final Document document;

	public Html(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			// The URL string is the base that jsoup uses when absUrl later resolves relative
			// hrefs.
			document = Jsoup.parse(in, "UTF-8", url.toString());
		} finally {
			// The stream is closed even when parsing throws.
			in.close();
		}
	}

	public ArrayList<SongDesc> getSongsByClass(String cls) {
		ArrayList<SongDesc> songs = new ArrayList<SongDesc>();
		for (Element result : document.getElementsByClass(cls)) {
			Element link = result.selectFirst("a[href]");
			// A result without a link is skipped entirely, so the list can be shorter than the
			// number of matching elements.
			if (link == null) {
				continue;
			}
			SongDesc song = new SongDesc();
			song.SongName = link.text();
			song.SongDownloadLink = link.absUrl("href");
			song.Album = textOf(result, ".album");
			song.Size = textOf(result, ".size");
			songs.add(song);
		}
		return songs;
	}

	/**
	 * The absolute link of the first anchor of that class, or null when the page has none.
	 */
	public String getDownLinkByClass(String cls) {
		Element link = document.selectFirst("a[href]." + cls);
		return link == null ? null : link.absUrl("href");
	}

	private static String textOf(Element parent, String cssQuery) {
		Element element = parent.selectFirst(cssQuery);
		// A missing album or size gives an empty string, never null.
		return element == null ? "" : element.text();
	}
}
