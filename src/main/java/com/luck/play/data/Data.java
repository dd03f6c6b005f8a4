/*
 * Value holder with public fields only, which callers fill and read directly.
 */
package com.luck.play.data;

import java.util.Date;

/**
 * One song of the media store: the fields of Info plus its media id, file name, album id and the
 * date its file was last changed.
 */
public class Data extends Info {
	public String strSongId;
	public String strDisplayName;
	public String strAlbumArt;
	/**
	 * This is a Date, not text, despite its prefix.
	 */
	public Date strCreatedDate;
}
