/*
 * Stand-in for Android's media store (content authority "media"), which Robolectric lacks: a small
 * content provider over one SQLite table of audio rows. Both volumes (internal and external) share
 * the table, as the device shows the same file on either. As on a device, a file has one row: an
 * insert for a path that already has one fails and gives null. Tests and the start register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media") and play the media scanner's
 * part by inserting rows.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

	private static final String TABLE = "audio";

	private SQLiteDatabase database;

	@Override
	public boolean onCreate() {
		database = SQLiteDatabase.create(null);
		database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " artist TEXT, title TEXT, _data TEXT UNIQUE, _display_name TEXT, duration INTEGER,"
				+ " album_id INTEGER, is_music INTEGER, is_ringtone INTEGER,"
				+ " is_notification INTEGER, is_alarm INTEGER, mime_type TEXT, _size INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is ignored, so every URI, including image or video ones, reads this one audio
		// table, whereas Android's media store routes each URI to its own table.
		return database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = database.insert(TABLE, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "audio/*";
	}
}
