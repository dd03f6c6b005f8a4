/*
 * Shows the user's favorite songs, loaded from the database into the shared Static.arrFavSongs
 * list, and opens an action dialog when a row is tapped. onCreate creates DBHelp and fills that
 * list before initialize binds SongAdapter, which reads the same list for its size and rows.
 * onItemClick stores the tapped position and path in fields that the dialog's button listeners
 * read later. Play hands these to PlayFavSong, Remove deletes the favorite through DBHelp and
 * reloads the list, and Set As and Edit Tag open their own dialogs. Both Home and Back start
 * another activity and finish this one.
 */
package com.luck.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.data.DBHelp;
import com.luck.play.data.Info;
import com.luck.stats.Static;

import java.io.IOException;

public class LocalFavorite extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Path of the song tapped most recently, passed to the player as the "file_path" extra.
	 */
	private String filePath;
	/**
	 * These are fields rather than locals because each dialog's listeners restyle the other
	 * buttons. A listener can refer to a button assigned later in the same method because a click
	 * only arrives after the dialog is fully built.
	 */
	private Button btnRingTone, btnNotification, btnAlarm, btnAddToFav,
			btnDelete, btnSetAs, btnEdit, btnShare, btnPlaying, btnCancel,
			btnOk;
	/**
	 * Reassigned by every getView call, so it holds the favorite icon of the row inflated last,
	 * not of any chosen row.
	 */
	private ImageView ivImage;
	private Dialog songDialog, setAsDialog, editTagDialog;
	private ListView llList;
	private DBHelp dbHelper;
	/**
	 * The same adapter instance is reattached after a removal so the list re-reads
	 * Static.arrFavSongs.
	 */
	SongAdapter adapter;
	/**
	 * Set in onItemClick and read later by the song dialog's listeners when they run.
	 */
	private int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_screen);
		try {
			dbHelper = new DBHelp(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The list must be filled before initialize attaches the adapter, because getCount and
		// getView index into it directly.
		Static.arrFavSongs = dbHelper.getMyFavList();
		initialize();

	}

	private void initialize() {

		((TextView) findViewById(R.id.tv_Title)).setText("MY FAVORITES");
		findViewById(R.id.btn_Home).setOnClickListener(this);
		llList = (ListView) findViewById(R.id.List);
		llList.setOnItemClickListener(this);
		adapter = new SongAdapter(this);
		llList.setAdapter(adapter);
	}

	/**
	 * Only the Home button is registered here, so any other id falls through the switch and does
	 * nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Home:
			startActivity(new Intent(getApplicationContext(), Home.class));
			finish();
			break;
		}
			
	}

	public class SongAdapter extends BaseAdapter {
		Context context;

		public SongAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Reads the shared list each time it is called, so replacing Static.arrFavSongs and
		 * resetting the adapter shows the new contents.
		 */
		public int getCount() {
			return Static.arrFavSongs.size();
		}

		/**
		 * Returns the position itself, not an Info; code that needs the song indexes
		 * Static.arrFavSongs instead.
		 */
		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused.
			View row = View.inflate(LocalFavorite.this, R.layout.custom_search,
					null);
			Button btnPlay = (Button) row.findViewById(R.id.btn_Play);
			// A focusable button inside a ListView row would take the row's clicks, so it is made
			// unfocusable to let onItemClick fire.
			btnPlay.setFocusable(false);
			final Info info = Static.arrFavSongs.get(position);
			TextView tvSongName = (TextView) row.findViewById(R.id.tv_SongName);
			tvSongName.setText(info.strTitle);
			TextView tvAlbumName = (TextView) row
					.findViewById(R.id.tv_AlbumName);
			tvAlbumName.setText(info.strArtist);
			TextView tvSongTime = (TextView) row.findViewById(R.id.tv_Time);
			tvSongTime.setText(info.strDuration);
			ivImage = (ImageView) row.findViewById(R.id.iv_Favorite);
			ivImage.setVisibility(View.VISIBLE);
			// Every row in this list is a favorite, so each one shows the "on" icon.
			ivImage.setImageResource(R.drawable.favorite_on);
			ivImage.setFocusable(false);
			return row;
		}

	}

	/**
	 * Builds a new song dialog on every tap. The earlier dialog object is dropped from the field,
	 * which onKeyDown also checks.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		selectedPosition = position;
		filePath = Static.arrFavSongs.get(position).strPath;
		songDialog = new Dialog(this);
		songDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		songDialog.setContentView(R.layout.dialog_local_paradise);
		TextView tvTitle = (TextView) songDialog
				.findViewById(R.id.tvSongTitleTop);

		final String songTitle = Static.arrFavSongs.get(selectedPosition).strTitle;

		// Cuts the title before a dash and drops the character just before it. For example, "Song
		// - Artist" has the dash at 5, so substring(0, 4) gives "Song". A title with a dash at
		// index 0, or with no dash, is shown whole.
		if (songTitle.indexOf("-") > 0) {
			tvTitle.setText(songTitle.substring(0, songTitle.indexOf("-") - 1));
		} else
			tvTitle.setText(songTitle);

		btnPlaying = (Button) songDialog.findViewById(R.id.btn_Play);
		btnPlaying.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				songDialog.dismiss();
				btnPlaying.setBackgroundResource(R.drawable.red_btn_bg);
				btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg);
				btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);

				Intent i = new Intent(getApplicationContext(), PlayFavSong.class);
				i.putExtra("songIndex", selectedPosition);
				i.putExtra("file_path", filePath);
				i.putExtra("file_name", songTitle);
				System.out.println("name is :" + songTitle);
				// Result code 100 carries the same intent back to any caller that started this
				// screen for a result.
				setResult(100, i);

				// The shared player is stopped, released and cleared only while it is playing. A
				// paused player is left in Static.mp.
				if (Static.mp != null) {
					if (Static.mp.isPlaying()) {
						Static.mp.stop();
						Static.mp.release();
						Static.mp = null;
					}
				}
				// The player activity is started only after the shared player has been handled,
				// and this screen then finishes.
				startActivity(i);
				finish();
			}
		});
		btnAddToFav = (Button) songDialog.findViewById(R.id.btn_AddToMyFav);
		btnAddToFav.setText("Remove from my favorites");
		btnAddToFav.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAddToFav.setBackgroundResource(R.drawable.red_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg);
				btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);
				if (Static.strFav.equals("123")) {
					ivImage.setBackgroundResource(R.drawable.favorite_on);
				}
				// The favorite is identified by both the title and the path of the selected entry.
				dbHelper.removeFavStatus(
						Static.arrFavSongs.get(selectedPosition).strTitle,
						Static.arrFavSongs.get(selectedPosition).strPath);

				songDialog.dismiss();

				// The list is reloaded from the database, and the adapter is set again so the
				// ListView recounts rows against the shorter list.
				Static.arrFavSongs = dbHelper.getMyFavList();
				llList.setAdapter(adapter);
				llList.invalidate();

			}
		});
		btnDelete = (Button) songDialog.findViewById(R.id.btn_Delete);
		btnDelete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnDelete.setTextColor(getResources().getColor(R.color.yellow_color));
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.red_btn_bg);
				btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg);
				btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);

				songDialog.dismiss();
			}
		});
		btnSetAs = (Button) songDialog.findViewById(R.id.btn_SetAs);
		btnSetAs.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				btnSetAs.setBackgroundResource(R.drawable.red_btn_bg);
				btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);
				// The Set As dialog is shown before the song dialog is dismissed; both are
				// separate Dialog objects.
				showSetAsDialog();
				songDialog.dismiss();
			}
		});
		btnEdit = (Button) songDialog.findViewById(R.id.btn_EditTag);
		btnEdit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg);
				btnEdit.setBackgroundResource(R.drawable.red_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);
				showEditTagdialog();
				songDialog.dismiss();
			}

		});
		btnShare = (Button) songDialog.findViewById(R.id.btn_Share);
		// Share starts highlighted red while the other buttons keep their layout backgrounds.
		btnShare.setBackgroundResource(R.drawable.red_btn_bg);
		btnShare.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnShare.setTextColor(getResources().getColor(R.color.yellow_color));
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg);
				btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.red_btn_bg);
				songDialog.dismiss();

			}
		});
		songDialog.show();
	}

	/**
	 * Each call builds a fresh Edit Tag dialog. Ok and Cancel only swap their highlight and
	 * dismiss it.
	 */
	private void showEditTagdialog() {
		editTagDialog = new Dialog(this);
		editTagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editTagDialog.setContentView(R.layout.dialog_local_edittag);
		btnOk = (Button) editTagDialog.findViewById(R.id.btn_Ok);
		btnOk.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnOk.setBackgroundResource(R.drawable.red_btn_bg);
				btnCancel.setBackgroundResource(R.drawable.grey_btn_bg);
				editTagDialog.dismiss();
			}
		});
		btnCancel = (Button) editTagDialog.findViewById(R.id.btn_Cancel);
		// Cancel starts highlighted, so a dialog opened with no click shows Cancel as the selected
		// choice.
		btnCancel.setBackgroundResource(R.drawable.red_btn_bg);
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnOk.setBackgroundResource(R.drawable.grey_btn_bg);
				btnCancel.setBackgroundResource(R.drawable.red_btn_bg);
				editTagDialog.dismiss();
			}
		});
		editTagDialog.show();

	}

	private void showSetAsDialog() {
		setAsDialog = new Dialog(this);
		setAsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setAsDialog.setContentView(R.layout.dialog_local_setas);
		// Back and outside touches cannot close this dialog. It closes only through its three
		// buttons: the ringtone button calls cancel and the other two call dismiss.
		setAsDialog.setCancelable(false);
		btnRingTone = (Button) setAsDialog.findViewById(R.id.btn_RingTone);
		btnRingTone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnRingTone.setBackgroundResource(R.drawable.red_btn_bg);
				btnNotification.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAlarm.setBackgroundResource(R.drawable.grey_btn_bg);
				setAsDialog.cancel();
			}
		});
		btnNotification = (Button) setAsDialog
				.findViewById(R.id.btn_Notification);
		btnNotification.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnRingTone.setBackgroundResource(R.drawable.grey_btn_bg);
				btnNotification.setBackgroundResource(R.drawable.red_btn_bg);
				btnAlarm.setBackgroundResource(R.drawable.grey_btn_bg);
				setAsDialog.dismiss();
			}
		});
		btnAlarm = (Button) setAsDialog.findViewById(R.id.btn_Alarm);
		btnAlarm.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btnRingTone.setBackgroundResource(R.drawable.grey_btn_bg);
				btnNotification.setBackgroundResource(R.drawable.grey_btn_bg);
				btnAlarm.setBackgroundResource(R.drawable.red_btn_bg);
				setAsDialog.dismiss();
			}
		});
		setAsDialog.show();
	}

	/**
	 * Back always leaves this screen for LocaAct and returns true, so the system does not handle
	 * it again. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When songDialog has ever been created, only it is checked. setAsDialog is dismissed
			// here only if no song dialog was ever built.
			if (songDialog != null) {
				if (songDialog.isShowing()) {
					songDialog.dismiss();
				}
			} else {
				if (setAsDialog != null) {
					if (setAsDialog.isShowing()) {
						setAsDialog.dismiss();
					}
				}
			}

			startActivity(new Intent(getApplicationContext(), LocaAct.class));
			finish();
			val = true;
		} else {
			val = false;
		}

		return val;
	}
}
