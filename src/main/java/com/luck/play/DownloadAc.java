/*
 * Lists audio files under /mnt/sdcard/Mp3Song/ from the media store, newest first, and lets the
 * user pick one to play. onCreate starts an icon ad and sets the layout, then fetchSongs fills the
 * shared list Static.arrDownloadSongs before initialize attaches the adapter, whose getCount and
 * getView read that list. Tapping a row opens a dialog whose Play button sends the chosen index
 * and path to PlayDownloadedSongs. The Home button goes to Home, and Back goes to LocaAct.
 */
package com.luck.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.kLXSkthm.zbwTjNcG15959.Airpush;
import com.luck.play.data.Data;
import com.luck.play.data.Utils;
import com.luck.stats.Static;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DownloadAc extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener 
{
	private ListView llSong;
	private Button btnPlaying, btnDelete;
	private String fileName;
	private int selectedPosition;
	private String filePath;
	private String songPath;
	private DownloadTaskAdapter adapter;
	private Dialog songDialog;
	private Airpush airpush;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		airpush = new Airpush(DownloadAc.this);
		airpush.startIconAd();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloadtask_screen);
		// Must run before initialize, because the adapter set there reads Static.arrDownloadSongs
		// as soon as it is attached.
		fetchSongs();
		initialize();
	}

	private void fetchSongs() 
	{
		Utils utils = new Utils();
		String fileName = "";
		String songPath = "/mnt/sdcard/Mp3Song/";
		File file = new File(songPath);
		File[] filesArr = file.listFiles();
		if (filesArr != null)
		{
			for (int i = 0; i < filesArr.length; i++) 
			{

				if (filesArr[i].isFile()) 
				{
					fileName = filesArr[i].getName();
				}
			}
		}

		String selection = MediaStore.Audio.Media.DATA + " like ?";
		final String[] projection = new String[]  {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM_ID };

		// LIKE with a trailing % is a prefix match, so "/mnt/sdcard/Mp3Song/%" also matches files
		// in subfolders.
		String[] selectionArgs = new String[] { songPath + "%" };
		// managedQuery ties the cursor's lifecycle to this activity.
		final Cursor musiccursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

		Static.arrDownloadSongs = new ArrayList<Data>();

		while (musiccursor.moveToNext()) 
		{
			long durationsong = 0;
			try 
			{
				// A missing or non-numeric duration leaves durationsong at 0, and that value is
				// what goes to milliSecondsToTimer.
				durationsong = Long.parseLong(musiccursor.getString(5));
			} catch (Exception e) 
			{
			}
			Data objSongData = new Data();
			objSongData.strSongId = musiccursor.getString(0);
			objSongData.strArtist = musiccursor.getString(1);
			objSongData.strTitle = musiccursor.getString(2);
			objSongData.strPath = musiccursor.getString(3);
			objSongData.strDisplayName = musiccursor.getString(4);
			objSongData.strDuration = utils.milliSecondsToTimer(durationsong);
			objSongData.strAlbumArt = musiccursor.getString(6);
			File file1 = new File(objSongData.strPath);
			// File.lastModified returns 0 for a file that cannot be read, which gives the 1970
			// epoch date.
			objSongData.strCreatedDate = new Date(file1.lastModified());

			Static.arrDownloadSongs.add(objSongData);
		}
		// Sorts ascending by date and then reverses the list; for example, Jan 1, Mar 5 and Feb 2
		// become Mar 5, Feb 2, Jan 1.
		Collections.sort(Static.arrDownloadSongs, new MyIntComparable());
		Collections.reverse(Static.arrDownloadSongs);
		getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).close();
	}

	public class MyIntComparable implements Comparator<Data> 
	{
		public int compare(Data first, Data second) 
		{
			// strCreatedDate is never null here, because fetchSongs sets it on every entry.
			return first.strCreatedDate.compareTo(second.strCreatedDate);
		}
	}

	private void initialize() 
	{
		findViewById(R.id.btn_Home).setOnClickListener(this);
		llSong = (ListView) findViewById(R.id.lv_DownloadTask);
		llSong.setOnItemClickListener(this);
		adapter = new DownloadTaskAdapter(this);
		llSong.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_Home:
			startActivity(new Intent(getApplicationContext(), Home.class));
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long arg3) 
	{
		selectedPosition = position;
		filePath = Static.arrDownloadSongs.get(position).strPath;
		// Keeps the folder with its trailing slash; for example, "/mnt/sdcard/Mp3Song/a.mp3" gives
		// "/mnt/sdcard/Mp3Song/".
		songPath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
		fileName = Static.arrDownloadSongs.get(position).strDisplayName;
		songDialog = new Dialog(DownloadAc.this);
		songDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		songDialog.setContentView(R.layout.dialog_download_paradise);

		TextView tvSongTitleTop = (TextView) songDialog.findViewById(R.id.tvSongTitleTop);
		String songTitle = Static.arrDownloadSongs.get(position).strTitle;
		// The title is cut at the first "-" before "(" is checked; for example, "Song - Artist
		// (Live)" shows "Song ".
		if (songTitle.contains("-")) 
		{
			tvSongTitleTop.setText(songTitle.substring(0,songTitle.indexOf("-")));
		}
		else if (songTitle.contains("(")) 
		{
			tvSongTitleTop.setText(songTitle.substring(0,songTitle.indexOf("(")));
		}
		else
		{
			tvSongTitleTop.setText(songTitle);
		}
		btnPlaying = (Button) songDialog.findViewById(R.id.btn_Play);
		btnPlaying.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				songDialog.dismiss();
				System.gc();
				btnPlaying.setBackgroundResource(R.drawable.red_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				Intent intent = new Intent(getApplicationContext(),PlayDownloadedSongs.class);
				// The player gets both the list index and the full path, plus the title read from
				// the same shared list.
				intent.putExtra("songIndex",selectedPosition);
				intent.putExtra("FILE PATH", filePath);
				intent.putExtra("FILE_NAME",Static.arrDownloadSongs.get(selectedPosition).strTitle);
				// Sets result code 100 and also starts the player directly, then finishes this
				// screen.
				setResult(100, intent);
				startActivity(intent);
				finish();
			}
		});

		btnDelete = (Button) songDialog.findViewById(R.id.btn_Delete);
		btnDelete.setOnClickListener(new View.OnClickListener()
				{
			@Override
			public void onClick(View v)
			{
				// Recolours the two buttons and closes the dialog.
				btnDelete.setTextColor(getResources().getColor(R.color.yellow_color));
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.red_btn_bg);
				songDialog.dismiss();

			}
				});
		songDialog.show();
	}

	public class DownloadTaskAdapter extends BaseAdapter
	{
		Context context;
		@Override
		public int getCount() {
			return Static.arrDownloadSongs.size();
		}

		public DownloadTaskAdapter(Context c) {
			context = c;
		}

		public Object getItem(int position) 
		{
			// Returns the position itself, not the Data entry; callers index
			// Static.arrDownloadSongs directly.
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Data sdata = Static.arrDownloadSongs.get(position);
			View row;
			Calendar c= Calendar.getInstance();
			Calendar c1= Calendar.getInstance();
			// Date.getYear counts from 1900, so 1900 is added back; the months are 0-based in both
			// Date and Calendar, so they pass through unchanged.
			c1.set((sdata.strCreatedDate).getYear() + 1900,(sdata.strCreatedDate).getMonth(),(sdata.strCreatedDate).getDate());
			// The first row always uses the upper layout, because there is no previous entry to
			// compare it with.
			if(position == 0)
			{
				row = View.inflate(DownloadAc.this, R.layout.search_row_upper, null);
				TextView txtindex =(TextView)row.findViewById(R.id.lblIndex);
				txtindex.setText(Static.arrDownloadSongs.get(position).strCreatedDate.toString());
				TextView  txtName =(TextView)row.findViewById(R.id.txtCompanyName);
				txtName.setText(Static.arrDownloadSongs.get(position).strTitle);
				return row;
			}
			else
			{
				Data sdataPrev = Static.arrDownloadSongs.get(position -1);
				c.set((sdataPrev.strCreatedDate).getYear() + 1900,(sdataPrev.strCreatedDate).getMonth(),(sdataPrev.strCreatedDate).getDate());
				// Only WEEK_OF_MONTH is compared, not month or year, so the second week of March
				// and the second week of April count as the same week and use the header layout.
				if(c.get(Calendar.WEEK_OF_MONTH)==c1.get(Calendar.WEEK_OF_MONTH))
				{
					row = View.inflate(context, R.layout.search_header, null);
					TextView txtindex =(TextView)row.findViewById(R.id.lblIndex);
					txtindex.setText(Static.arrDownloadSongs.get(position).strCreatedDate.toString());
					TextView txtName =(TextView)row.findViewById(R.id.txtCompanyName);
					// Title and artist are joined with no separator; for example, "Song" and
					// "Artist" show as "SongArtist".
					txtName.setText(Static.arrDownloadSongs.get(position).strTitle+Static.arrDownloadSongs.get(position).strArtist);
				}
				else
				{

					row = View.inflate(DownloadAc.this, R.layout.search_row_upper, null);
					TextView txtindex =(TextView)row.findViewById(R.id.lblIndex);
					txtindex.setText(Static.arrDownloadSongs.get(position).strCreatedDate.toString());
					((TextView)row.findViewById(R.id.txtCompanyName)).setText(Static.arrDownloadSongs.get(position).strTitle);

				}
			}
			return row;
		}


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isEventConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (songDialog != null && songDialog.isShowing()) 
			{
				songDialog.dismiss();
			}
			// Back first dismisses any open dialog, then always goes to LocaAct, and returns true
			// so the default back handling is skipped; any other key returns false.
			startActivity(new Intent(getApplicationContext(), LocaAct.class));
			finish();
			isEventConsumed = true;
		}
		return isEventConsumed;
	}
}
