/*
 * Runs a song search against a web search page and lets the user stream or save a chosen result. A
 * search click starts parseSite, whose non-empty result becomes arrSongInfos and feeds Myadapter.
 * A row click records desiredDownloadPos and opens a Play/Download/Share dialog. Play and Download
 * both run parseDownLink on that row's link to fill downStringURL; Play hands it to Media, while
 * Download derives strFileName and then runs DownloadFileAsync, which reads both fields. Fields
 * such as pd, wantToPlay and isAnyException carry state from one step to the next, so each step
 * relies on the one before having set them.
 */
package com.luck.play;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kLXSkthm.zbwTjNcG15959.Airpush;
import com.luck.checks.CheckCon;
import com.luck.play.data.Html;
import com.luck.play.data.SongDesc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: lists search results and offers Play, Download or Share for each row. Background
 * tasks write downStringURL, and the UI thread reads it in onPostExecute.
 */
public class FindAct extends Activity implements AdapterView.OnItemClickListener {
	private Button btn_search, btn_home, btnPlay, btnDownLoad, btnShare;
	private TextView ed_Search;
	private ListView listview;
	private ProgressDialog pd, mProgressDialog;
	/**
	 * parseDownLink sets both before DownloadFileAsync starts, and DownloadFileAsync reads them in
	 * its background work instead of taking them as task arguments.
	 */
	private String downStringURL, strFileName;
	/**
	 * The download's background work sets this, and its onPostExecute reads it to choose between
	 * the error toast and the completed dialog.
	 */
	private boolean isAnyException = false;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private Dialog songDialog, dialog;
	/**
	 * Replaced only by a non-empty search result; list rows and desiredDownloadPos index into it.
	 */
	private ArrayList<SongDesc> arrSongInfos;
	/**
	 * Row index from the last list click, used to pick the link to resolve and later the song name
	 * for the saved file.
	 */
	private int desiredDownloadPos;
	/**
	 * Set by the Play or Download button before parseDownLink runs; its onPostExecute reads it to
	 * decide between streaming and downloading.
	 */
	private boolean wantToPlay = false;
	private Airpush air;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_screen);
		btn_search = (Button) findViewById(R.id.btn_Search);
		btn_search.setOnClickListener(myListener);
		btn_home = (Button) findViewById(R.id.btn_Home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindAct.this, Home.class);
				startActivity(intent);
				finish();

			}
		});
		ed_Search = (EditText) findViewById(R.id.ed_Search);
		listview = (ListView) findViewById(R.id.lv_Search);
		listview.setOnItemClickListener(this);
	}

	private View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String str = ed_Search.getText().toString();
			// An empty query does nothing: no progress dialog and no request.
			if (str != null && !str.equals("")) {
				// parseSite.onPostExecute dismisses this dialog, or it is dismissed right away
				// when offline.
				pd = ProgressDialog.show(FindAct.this, "Working...",
						"request to server", true, false);
				if (CheckCon.isInternetConnection(FindAct.this)) {

					// Uri.encode percent-encodes the query, so spaces and non-ASCII characters
					// survive in the URL.
					new parseSite().execute("http://mp3.sogou.com/music.so?query="
							+ Uri.encode(str) + "&pf=mp3");
				} else {
					Toast.makeText(FindAct.this, "No Internet Connection",
							Toast.LENGTH_SHORT).show();
					pd.dismiss();
				}
			} // if
		}// onClick
	}; // mylistener

	Handler downloadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
		}
	};

	/**
	 * Only DIALOG_DOWNLOAD_PROGRESS yields a dialog; any other id returns null. The activity keeps
	 * the returned dialog for later showDialog calls with the same id, so mProgressDialog is built
	 * once and reused.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading in Progress..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * The execute arguments are ignored; the source URL comes from downStringURL and the target
	 * name from strFileName.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);

		}

		@Override
		protected String doInBackground(String... aurl) {

			try {
				// A malformed link throws MalformedURLException, an IOException, so it ends in the
				// outer catch and is reported as a broken link.
				URL url = new URL(downStringURL);
				System.out.println("url" + url);

				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("GET");
				connection.connect();
				// Used as the divisor for the percentage. For example, 250000 bytes read of
				// 1000000 publishes "25". No progress is published when the length is unknown.
				int lenghtOfFile = connection.getContentLength();
				String PATH = Environment.getExternalStorageDirectory()
						+ "/Mp3Song/";
				Log.v("", "PATH: " + PATH);
				File file = new File(PATH);
				// The mkdirs result is ignored; if the folder cannot be made, opening the output
				// stream fails and the inner catch marks the failure.
				file.mkdirs();

				System.out.println("Download download begining");
				System.out.println("Download url:" + url);
				System.out.println("Download file name:" + strFileName);

				File outputFile = new File(file, strFileName);
				// Canonical paths resolve any "../" or separators in the song name; a name that
				// would land outside Mp3Song is refused and reported as a broken link.
				if (!isInsideFolder(file, outputFile)) {
					connection.disconnect();
					isAnyException = true;
					return null;
				}
				// try-with-resources closes both streams even when the copy throws.
				try (FileOutputStream fos = new FileOutputStream(outputFile);
						InputStream is = connection.getInputStream()) {

					byte[] buffer = new byte[1024];
					int len1 = 0;
					int total = 0;
					while ((len1 = is.read(buffer)) != -1) {
						total += len1;
						if (lenghtOfFile > 0)
							publishProgress("" + total * 100L / lenghtOfFile);
						fos.write(buffer, 0, len1);
					}
					// The flag is a field shared across downloads, so it is reset on success;
					// otherwise an earlier failure would linger.
					isAnyException = false;
				} catch (FileNotFoundException e) {

					e.printStackTrace();
					// Deleting the partial file keeps a truncated song out of the folder.
					outputFile.delete();
					isAnyException = true;
				} catch (IOException e) {
					e.printStackTrace();
					outputFile.delete();
					isAnyException = true;
				}

			} catch (ProtocolException e) {

				e.printStackTrace();
				isAnyException = true;
			} catch (IOException e) {

				e.printStackTrace();
				isAnyException = true;

			}
			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Each value is a whole percentage from 0 to 100, in the range of the horizontal
			// dialog's default maximum of 100.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			// dismissDialog keeps the cached dialog, so the next showDialog reuses it.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			if (isAnyException) {
				Toast.makeText(FindAct.this, "Link broken..try another..",
						Toast.LENGTH_SHORT).show();
			} else {
				showFinishStatus();
			}

		}
	}

	/**
	 * Appending a separator to the base before startsWith stops a sibling folder from passing: for
	 * base /sdcard/Mp3Song, /sdcard/Mp3SongX/a.mp3 is rejected. getCanonicalPath may throw
	 * IOException, which the caller's outer catch treats as a failure.
	 */
	private static boolean isInsideFolder(File folder, File target)
			throws IOException {
		String base = folder.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base
				+ File.separator);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Myadapter maps row n to element n of arrSongInfos, so the position indexes that list
		// directly.
		desiredDownloadPos = position;
		showSuggestedDialog();

	}

	/**
	 * Builds a new dialog on every call and rebinds btnPlay, btnDownLoad and btnShare to it; each
	 * listener recolors all three fields, so all three are assigned before the dialog is shown.
	 */
	private void showSuggestedDialog() {
		songDialog = new Dialog(FindAct.this);
		songDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		songDialog.setContentView(R.layout.dialog_search_paradise);
		btnPlay = (Button) songDialog.findViewById(R.id.btn_Play);
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnPlay.setTextColor(getResources().getColor(
						R.color.yellow_color));
				btnPlay.setBackgroundResource(R.drawable.red_btn_bg);
				btnDownLoad.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);
				// Set before parseDownLink starts, because its onPostExecute reads it.
				wantToPlay = true;
				songDialog.dismiss();
				pd = ProgressDialog.show(FindAct.this, "Working...",
						"request to server", true, false);
				if (CheckCon.isInternetConnection(FindAct.this)) {

					new parseDownLink()
							.execute(arrSongInfos
									.get(desiredDownloadPos).SongDownloadLink);
				} else {
					Toast.makeText(FindAct.this, "No Internet Connection",
							Toast.LENGTH_SHORT).show();
					pd.dismiss();
				}
			}
		});
		btnDownLoad = (Button) songDialog.findViewById(R.id.btn_Download);
		btnDownLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wantToPlay = false;
				btnDownLoad.setTextColor(getResources().getColor(
						R.color.yellow_color));
				btnPlay.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDownLoad.setBackgroundResource(R.drawable.red_btn_bg);
				btnShare.setBackgroundResource(R.drawable.grey_btn_bg);
				songDialog.dismiss();
				pd = ProgressDialog.show(FindAct.this, "Working...",
						"request to server", true, false);
				if (CheckCon.isInternetConnection(FindAct.this)) {

					new parseDownLink()
							.execute(arrSongInfos
									.get(desiredDownloadPos).SongDownloadLink);
				} else {
					Toast.makeText(FindAct.this, "No Internet Connection",
							Toast.LENGTH_SHORT).show();
					pd.dismiss();
				}
			}
		});
		btnShare = (Button) songDialog.findViewById(R.id.btn_Share);
		// Share starts highlighted. Its click only recolors the buttons and closes the dialog,
		// with no network work.
		btnShare.setBackgroundResource(R.drawable.red_btn_bg);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnShare.setTextColor(getResources().getColor(
						R.color.yellow_color));
				btnPlay.setBackgroundResource(R.drawable.grey_btn_bg);
				btnDownLoad.setBackgroundResource(R.drawable.grey_btn_bg);
				btnShare.setBackgroundResource(R.drawable.red_btn_bg);
				songDialog.dismiss();
			}
		});
		songDialog.show();
	}

	/**
	 * The shown path is relative to external storage, matching the folder DownloadFileAsync writes
	 * to.
	 */
	private void showFinishStatus() {
		dialog = new Dialog(FindAct.this);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Completed!");
		TextView txt = (TextView) dialog.findViewById(R.id.txtHeadingName);
		txt.setTextSize(20.0f);
		txt.setText("File Has been saved to:" + "/Mp3Song/" + strFileName);
		dialog.setCancelable(true);
		Button btn_yes = (Button) dialog.findViewById(R.id.btnSubmit);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reads arrSongInfos on every call, and getView inflates a fresh row each time without reusing
	 * convertView.
	 */
	public class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrSongInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = View.inflate(FindAct.this, R.layout.custom_search, null);

			TextView txtSongName = (TextView) row.findViewById(R.id.tv_SongName);
			TextView txtSongDuration = (TextView) row.findViewById(R.id.tv_Time);
			TextView txtSongAlbulmName = (TextView) row
					.findViewById(R.id.tv_AlbumName);
			Button btnPlay = (Button) row.findViewById(R.id.btn_Play);
			ImageView ivImage = (ImageView) row.findViewById(R.id.iv_Favorite);

			// Inner widgets are made non-focusable so the row itself takes the click and
			// onItemClick fires.
			txtSongName.setFocusable(false);
			txtSongName.setText(arrSongInfos.get(position).SongName);
			// The Size field fills the view named for the time.
			txtSongDuration.setText(arrSongInfos.get(position).Size);
			txtSongAlbulmName.setText(arrSongInfos.get(position).Album);
			btnPlay.setFocusable(false);
			ivImage.setVisibility(View.VISIBLE);
			ivImage.setFocusable(false);
			return row;
		}
	}

	/**
	 * Keeps the result in found and returns an empty list that is not used. onPostExecute puts a
	 * non-empty result in arrSongInfos, and shows "No Data Found" for an empty one and "Please Try
	 * again" for null.
	 */
	private class parseSite extends AsyncTask<String, Void, List<String>> {

		/**
		 * Stays null when fetching or parsing throws, which onPostExecute reports as "Please Try
		 * again".
		 */
		private ArrayList<SongDesc> found;

		@Override
		protected List<String> doInBackground(String... params) {

			List<String> output = new ArrayList<String>();

			try {

				System.out.println("url as:" + params[0]);
				Html html = new Html(new URL(params[0]));
				found = html.getSongsByClass("question-hyperlink");

			} catch (Exception e) {

				e.printStackTrace();
			}

			return output;
		}

		@Override
		protected void onPostExecute(List<String> output) {

			pd.dismiss();

			if (found != null) {
				if (found.size() > 0) {
					arrSongInfos = found;
					listview.setAdapter(new Myadapter());
				} else {
					Toast.makeText(FindAct.this, "No Data Found!!!",
							Toast.LENGTH_LONG).show();

				}
			} else {
				Toast.makeText(FindAct.this, "Please Try again!!!",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private class parseDownLink extends AsyncTask<String, Void, List<String>> {

		@Override
		protected List<String> doInBackground(String... params) {

			List<String> output = new ArrayList<String>();
			// Cleared first so a failed lookup leaves null rather than the previous song's link.
			downStringURL = null;

			try {

				System.out.println("url as:" + params[0]);
				Html html = new Html(new URL(params[0]));
				downStringURL = html.getDownLinkByClass("question-hyperlink");

			} catch (Exception e) {

				e.printStackTrace();
			}

			return output;
		}

		@Override
		protected void onPostExecute(List<String> output) {

			pd.dismiss();

			// The Play path opens Media with the resolved link in the STREAMURL extra.
			if (wantToPlay) {
				Intent in = new Intent(getApplicationContext(), Media.class);
				in.putExtra("STREAMURL", downStringURL);
				startActivity(in);
			} else if (downStringURL == null) {
				Toast.makeText(FindAct.this, "Link broken..try another..",
						Toast.LENGTH_SHORT).show();
			} else {
				System.out.println("dowlin is" + downStringURL);
				System.out.println("dowlin  name is"
						+ downStringURL.substring(downStringURL.lastIndexOf("/")));
				// The extension comes from the last path segment: ".../files/song.mp3" gives
				// "/song.mp3", then ".mp3"; ".../track" has no dot and gives "".
				String fileExt = downStringURL.substring(downStringURL
						.lastIndexOf("/"));
				fileExt = fileExt.contains(".") ? fileExt.substring(fileExt
						.lastIndexOf(".")) : "";
				// The title is trimmed and the extension added, so " Hello " with ".mp3" saves as
				// "Hello.mp3"; a null or empty title falls back to "preview.mp3".
				if (arrSongInfos.get(desiredDownloadPos).SongName != null
						&& !arrSongInfos.get(desiredDownloadPos).SongName
								.equals("")) {
					strFileName = arrSongInfos.get(desiredDownloadPos).SongName
							.trim() + fileExt;
					System.out.println("file wil saved to.." + strFileName);
				} else {
					strFileName = "preview" + fileExt;
				}

				System.out.println("file wil saved to.." + strFileName);

				// Started only after strFileName is assigned, because the task reads that field.
				new DownloadFileAsync().execute();

			}
		}
	}

	/**
	 * Back closes any open song dialog, returns to Home and finishes, and returns true to consume
	 * the key; other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (songDialog != null && songDialog.isShowing()) {
				songDialog.dismiss();
			}
			Intent in = new Intent(getApplicationContext(), Home.class);
			startActivity(in);
			finish();
			isDown = true;
		}
		return isDown;
	}
}
