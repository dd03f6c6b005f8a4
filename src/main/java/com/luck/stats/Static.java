/*
 * Shared process-wide state as public static fields: song and search lists, one MediaPlayer and a
 * play flag.
 */
package com.luck.stats;

import android.media.MediaPlayer;

import com.luck.play.data.Data;
import com.luck.play.data.Info;
import com.luck.play.data.InfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态变量
 *
 */
public class Static {
	
	public static String strFav = "";
	
	public static final String nbsp = "&nbsp;";
	/**
	 * Lists start null, not empty, so readers must null-check until assigned.
	 */
	public static ArrayList<String> arrSearch = null;
	public static ArrayList<String> arrFav = null;
	public static ArrayList<String> trackNames = null;
	public static ArrayList<InfoData> arrMp3List = null;
	public static List<Data> arrAllSongs = null;
	public static List<Data> arrDownloadSongs = null;
	public static List<Info> arrFavSongs = null;
	/**
	 * Null until some code assigns a player.
	 */
	public static MediaPlayer mp = null;
	
	public static boolean boolPlaySong = false;
	
}
