/*
 * Base song record; the players read lists of it or of its subclasses.
 */
package com.luck.play.data;

/**
 * One song as the favourites table keeps it: title, file path, artist and duration text.
 */
public class Info {
	public String strTitle;
	public String strPath;
	public String strArtist;
	public String strDuration;
}
