package com.luck.play;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the URL passed in the "STREAMURL" extra through a VideoView, for both audio streams and
 * video.
 */
public class Media extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {
	private EditText url;
	private VideoView vv;
	private TextView mediaInfo, mediaTime, mediaTimeElapsed;
	private ProgressBar progress;
	private ImageView logo;
	private ProgressDialog loading;
	private Vibrator vibrator;
	private Button play, stop;
	private CountDownTimer timer;
	private boolean readyToPlay;
	private Dialog dialog;
	private String streamUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.search_song_player);
		vv = (VideoView) this.findViewById(R.id.videoView1);
		vv.setOnErrorListener(this);
		vv.setOnPreparedListener(this);
		url = (EditText) this.findViewById(R.id.mediaURL);

		streamUrl = getIntent().getStringExtra("STREAMURL");
		System.out.println("stream url is: " + streamUrl);
		// The URL goes into the text field, and initMedia reads it back from there, so the field's
		// text is what gets played.
		url.setText(this.streamUrl);
		play = (Button) this.findViewById(R.id.buttonPlay);
		stop = (Button) this.findViewById(R.id.buttonPause);
		logo = (ImageView) this.findViewById(R.id.imageView1);
		LinearLayout llNavegation = (LinearLayout) findViewById(R.id.linearLayout1);
		llNavegation.setVisibility(View.GONE);
		mediaInfo = (TextView) this.findViewById(R.id.mediaInfo);
		mediaTime = (TextView) this.findViewById(R.id.time);
		mediaTimeElapsed = (TextView) this.findViewById(R.id.timeElapsed);
		progress = (ProgressBar) this.findViewById(R.id.progressBar);
		loading = new ProgressDialog(this);
		loading.setMessage("Loading...");
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// Stays false until onPrepared, and playMedia ignores presses until then.
		readyToPlay = false;
		initMedia();
	}

	/**
	 * Same steps as initMedia(), but long file names are shortened and the volume keys are routed
	 * to the music stream.
	 */
	public void initMedia(View v) {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(url.getWindowToken(), 0);
		loading.show();
		buttonVibrate();
		readyToPlay = false;
		stopMedia(null);
		Uri uri = Uri.parse(url.getText().toString());
		// A last path segment of 26 or more characters is shown as "preview.mp3".
		if (uri.getLastPathSegment().length() > 25) {
			mediaInfo.setText("preview.mp3");
		} else {
			mediaInfo.setText(uri.getLastPathSegment());
		}

		Log.d(this.getClass().getName(), "set media file to VideoView");
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		vv.setVideoURI(uri);
	}

	public void initMedia() {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(url.getWindowToken(), 0);
		loading.show();
		buttonVibrate();
		readyToPlay = false;
		stopMedia(null);
		Uri uri = Uri.parse(url.getText().toString());
		mediaInfo.setText(uri.getLastPathSegment());

		Log.d(this.getClass().getName(), "set media file to VideoView");
		vv.setVideoURI(uri);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The loading dialog is hidden before the error dialog appears. Returning true marks the
		// error as handled, so no completion callback follows.
		loading.hide();
		showFinishStatus();
		return true;
	}

	private void showFinishStatus() {
		dialog = new Dialog(Media.this);
		dialog.setContentView(R.layout.dialog);
		dialog.setTitle("Error!");
		TextView txt = (TextView) dialog.findViewById(R.id.txtHeadingName);
		txt.setTextSize(20);
		txt.setText("Link Broken!!Please Select Another..");
		dialog.setCancelable(true);
		Button btn_yes = (Button) dialog.findViewById(R.id.btnSubmit);
		btn_yes.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();

				dialog.dismiss();

			}
		});
		dialog.show();
	}

	public void onPrepared(MediaPlayer mp) {
		Log.d(this.getClass().getName(), "prepared");
		// Looping is switched on, so playback restarts from the beginning instead of completing.
		mp.setLooping(true);
		loading.hide();
		// get the video height and width
		int height = mp.getVideoHeight();
		int width = mp.getVideoWidth();
		// a video with both width and height hides the logo;
		// otherwise this indicates an streaming audio file
		// so we show the logo of the app
		if (height != 0 && width != 0) {
			Log.d(this.getClass().getName(), "logo off");
			logo.setVisibility(View.INVISIBLE);
		} else {
			Log.d(this.getClass().getName(), "logo on");
			logo.setVisibility(View.VISIBLE);
		}

		mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width,
					int height) {
				// a video with both width and height hides the logo;
				// otherwise this indicates an streaming audio file
				// so we show the logo of the app
				if (width != 0 && height != 0) {
					Log.d(this.getClass().getName(), "logo off");
					logo.setVisibility(View.INVISIBLE);
				} else {
					Log.d(this.getClass().getName(), "logo on");
					logo.setVisibility(View.VISIBLE);
				}
			}
		});

		// acctions on update buffer
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// progress bar acts as an buffer indicator
				Log.d(this.getClass().getName(), "percent: " + percent);
				progress.setSecondaryProgress(percent);
			}
		});

		// acctions on seek complete
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				// if the user drops the indicator on the progress bar
				// we seekTo the desired video position, but since this is async
				// we have to manually start the video back again
				// in case the video was completed or idle
				if (!mp.isPlaying()) {
					playMedia(play);
					playMedia(null);
				}
				// update video time
				mediaTimeElapsed.setText(countTime(vv.getCurrentPosition()));
			}
		});

		// the on complete listener is deactivated
		mp.setOnCompletionListener(null);
		// set the ready to play flag to true
		readyToPlay = true;

		// get video time duration
		int time = vv.getDuration();
		int time_elapsed = vv.getCurrentPosition();

		// set progress bar to the current position
		progress.setProgress(time_elapsed);

		// start a count down timer that will count down from the total video
		// time
		// every step this timer will be called illustrate the event
		timer = new CountDownTimer(time, 500) {
			public void onTick(long millisUntilFinished) {
				// update video time
				mediaTimeElapsed.setText(countTime(vv.getCurrentPosition()));
				float position = vv.getCurrentPosition();
				float duration = vv.getDuration();
				// The bar is in percent, for example 30000 ms of 120000 ms gives 25.
				progress.setProgress((int) (((position / duration) * 100)));
			}

			public void onFinish() {
				stopMedia(null);
			}
		};

		// on tuach listener of the progress bar, handles the functionality (if
		// an user touches the progress bar)
		progress.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ProgressBar pb = (ProgressBar) v;
				// The touch x is turned into a percent of the bar width, for example x=150 on a
				// 300 px bar gives 50.
				int newPosition = (int) (100 * event.getX() / pb.getWidth());
				// move track only if less that its second progress (the buffer)
				if (newPosition > pb.getSecondaryProgress()) {
					newPosition = pb.getSecondaryProgress();
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					pb.setProgress(newPosition);
					// The percent is turned back into milliseconds, for example 40 of a 200000 ms
					// track seeks to 80000.
					vv.seekTo(newPosition * vv.getDuration() / 100);
					break;
				}
				return true;
			}
		});

		mediaTime.setText(countTime(time));
		mediaTimeElapsed.setText(countTime(time_elapsed));
	}

	/**
	 * Formats milliseconds as minutes and zero-padded seconds, for example 125000 gives "2:05".
	 */
	public String countTime(int miliseconds) {
		String time = new String();
		int minutes = 0, seconds = 0;
		minutes = miliseconds / 60000;
		seconds = (miliseconds % 60000) / 1000;

		time = minutes + ":" + ((seconds < 10) ? ("0" + seconds) : seconds);

		return time;
	}

	public void playMedia(View v) {
		buttonVibrate();
		if (readyToPlay) {
			// Only the play button starts playback; any other view, null included, pauses and
			// cancels the timer.
			if (v == play) {
				play.setVisibility(View.GONE);
				stop.setVisibility(View.VISIBLE);
				vv.start();
				timer.start();
			} else {
				stop.setVisibility(View.GONE);
				play.setVisibility(View.VISIBLE);
				vv.pause();
				timer.cancel();
			}
		}
	}

	public void stopMedia(View v) {

		buttonVibrate();
		// The play button is shown again if playback had swapped it for stop.
		if (play.getVisibility() == View.GONE) {
			stop.setVisibility(View.GONE);
			play.setVisibility(View.VISIBLE);
		}
		// Rewinds only when the position is not already 0.
		if (vv.getCurrentPosition() != 0) {
			vv.pause();
			vv.seekTo(0);
			timer.cancel();
			mediaTimeElapsed.setText(countTime(vv.getCurrentPosition()));
			progress.setProgress(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = false;
		// Back always finishes the activity and returns false. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(this.getClass().getName(), "back button pressed");
			finish();
		} else {
			System.out.println("false");
			val = super.onKeyDown(keyCode, event);
		}
		return val;
	}

	public void onStop() {
		vv.stopPlayback();
		// timer is only assigned in onPrepared, so it can still be null here.
		if (timer != null) {
			timer.cancel();
		}
		super.onStop();
	}

	public void buttonVibrate() {
		// Any running vibration is cancelled first, so repeated presses give a single 50 ms pulse.
		vibrator.cancel();
		vibrator.vibrate(50);
	}
}
