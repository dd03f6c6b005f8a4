/*
 * Scans only the top level of external storage, not its subfolders, and turns each mp3 file found
 * there into a map of title and path.
 */
package com.luck.play.data;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the .mp3 files of the external storage folder.
 */
public class Manager {

	/**
	 * One map a file, holding "songTitle" (the name without .mp3) and "songPath".
	 */
	public ArrayList<HashMap<String, String>> getPlayList() {
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		// listFiles gives null when the folder can't be read, and the method then returns an empty
		// list.
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name.toLowerCase().endsWith(".mp3")) {
					HashMap<String, String> song = new HashMap<String, String>();
					// Drops the four characters of the extension; the match ignores case, so X.MP3
					// gives X.
					song.put("songTitle", name.substring(0, name.length() - 4));
					song.put("songPath", file.getPath());
					songsList.add(song);
				}
			}
		}
		return songsList;
	}
}
