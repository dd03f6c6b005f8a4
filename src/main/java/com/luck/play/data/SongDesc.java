/*
 * Filled by Html.getSongsByClass; SongDownloadLink points to the song's page, not to the file.
 */
package com.luck.play.data;

/**
 * One search result: its name, album, size text and the link of its page.
 */
public class SongDesc {
	public String SongName;
	public String Size;
	public String Album;
	public String SongDownloadLink;
}
