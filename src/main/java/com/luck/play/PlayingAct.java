package com.luck.play;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.play.data.Data;
import com.luck.play.data.Info;
import com.luck.play.data.Manager;
import com.luck.play.data.Utils;
import com.luck.stats.Static;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Plays entries of songs(), Static.arrAllSongs here, on the shared player Static.mp, moving on when
 * a track ends and seeking when the seek bar is released.
 */
public class PlayingAct extends Activity implements
MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener{

	private ImageButton btnPlay;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	private SeekBar songProgressBar;
	private TextView songTitleLabel;
	private TextView songArtistLabel;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	Bitmap bm;
	
	// Handler to update UI timer, progress bar etc,.
	private Handler mHandler = new Handler();
	private Manager songManager;
	private Utils utils;
	/**
	 * Index into songs(); next, previous and completion wrap it around, so it stays
	 * within 0 to size-1.
	 */
	private int currentSongIndex;
	private String strFile;
	private String strFileName,strFileArt;
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	private ArrayList<HashMap<String, String>> songsList =  new ArrayList<HashMap<String, String>>();
	private int songPrePosition;
	
	ImageView ivVideo;

	/** The list that songIndex, next, previous and completion walk through. */
	protected List<? extends Info> songs() {
		return Static.arrAllSongs;
	}

	/** The screen that back returns to. */
	protected Class<?> backScreen() {
		return LocalSongs.class;
	}
    
	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.song_playing_screen);
        
         songPrePosition = getIntent().getExtras().getInt("songIndex");
        currentSongIndex = songPrePosition;
        strFile = getIntent().getExtras().getString("file_path");
        strFileName = getIntent().getExtras().getString("file_name");
        // This must be set before initialize(), because GetThumbnailForFile parses strFileArt as a
        // number.
        strFileArt = getIntent().getExtras().getString("file_art");
        initialize();
    }

    private void initialize() {

    	ivVideo = (ImageView) findViewById(R.id.ivVideo);
       	// All player buttons
       	btnPlay = (ImageButton) findViewById(R.id.imgBtn_Play);
       	btnNext = (ImageButton) findViewById(R.id.imgBtn_Next);
       	btnPrevious = (ImageButton) findViewById(R.id.imgBtn_Previous);
       	songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
       	songTitleLabel = (TextView) findViewById(R.id.tv_SongName);
       	songArtistLabel = (TextView) findViewById(R.id.tv_Artist);
       	songCurrentDurationLabel = (TextView) findViewById(R.id.tv_StartTime);
       	songTotalDurationLabel = (TextView) findViewById(R.id.tv_Time);
       	 
   	    bm = GetThumbnailForFile(currentSongIndex);
        if ( bm != null )
        {
        	ivVideo.setImageBitmap(bm);
        }
       	// Mediaplayer; the one an earlier player screen left is released first
       	if (Static.mp != null)
       		Static.mp.release();
       	Static.mp = new MediaPlayer();
       	songManager = new Manager();
       	utils = new Utils();
       	 
       	// Listeners
       	songProgressBar.setOnSeekBarChangeListener(this); // Important
       	Static.mp.setOnCompletionListener(this); // Important
    	
       	Static.mp.setOnErrorListener(onError);
       	
       	// Getting all songs list
       	songsList = songManager.getPlayList();
    	playSong(currentSongIndex);
    	
    	btnPlay.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    	   	          
    			if(Static.mp.isPlaying()){
    				if(Static.mp!=null){
    					Static.mp.pause();
    					// Changing button image to play button
    					btnPlay.setImageResource(R.drawable.play_green);
    				}
    			}else{
    				// Resume song
    				if(Static.mp!=null){
    					Static.mp.start();
    					// Changing button image to pause button
    					btnPlay.setImageResource(R.drawable.play_icon);
    				}
    			}
    	          
    		}
    	});
    	// Wraps from the last song to the first; with 5 songs, index 4 goes to 0.
    	btnNext.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			// check if next song is there or not
    	        if(currentSongIndex < (songs().size() - 1))
    	        {
    	        	playSong(currentSongIndex + 1);
    	        	currentSongIndex = currentSongIndex + 1;
    	        }else{
    	        	// play first song
    	        	playSong(0);
    	        	currentSongIndex = 0;
    	        }
    		}
    	});
    	// Wraps from the first song to the last; with 5 songs, index 0 goes to 4.
    	btnPrevious.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			if(currentSongIndex > 0){
    				playSong(currentSongIndex - 1);
    				currentSongIndex = currentSongIndex - 1;
    			}else{
    				// play last song
    				playSong(songs().size() - 1);
    				currentSongIndex = songs().size() - 1 ;
    			}
    		}
    	});
	}
    /**
     * Reset, set source and a blocking prepare must run in this order before start. If any step
     * throws, the error is printed and the labels, art and progress loop stay as they were.
     */
    public void playSong(final int songIndex){
		
		// set Progress bar values
		songProgressBar.setProgress(0);
		try {
			// play songs
			Static.mp.reset();
        	String	strFile = songs().get(songIndex).strPath;
			Static.mp.setDataSource(strFile);
			Static.mp.prepare();
			Static.mp.start();
			String songTitle = songs().get(songIndex).strTitle;
			
			if(songTitle.indexOf("-") > 0)
				songTitleLabel.setText(songTitle.substring(0, songTitle.indexOf("-")-1));
			else
			songTitleLabel.setText(songTitle);
			
			String songArtist = songs().get(songIndex).strArtist;
			songArtistLabel.setText(songArtist);
			
			Info song = songs().get(songIndex);
			strFileArt = song instanceof Data ? ((Data) song).strAlbumArt : null;
				// Only the sign of the argument is checked; the art itself comes from strFileArt,
				// set on the line above.
				bm = GetThumbnailForFile(currentSongIndex);
			 if ( bm != null )
		        {
				 ivVideo.setImageBitmap(bm);
		        }
			 else {
				 // Songs without readable art show the default image, so the previous song's art
				 // is not left on screen.
				 bm = BitmapFactory.decodeResource(getResources(), R.drawable.video_play_img);
				 ivVideo.setImageBitmap(bm);
			}
	        
			// Changing Button Image to pause image
			btnPlay.setImageResource(R.drawable.play_icon);
			
			// set Progress bar values
			songProgressBar.setProgress(0);
			// Progress is kept as a percentage, 0 to 100.
			songProgressBar.setMax(100);
	
			// Updating progress bar
			updateProgressBar();
	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    /**
     * Each run of mUpdateTimeTask posts itself again, so one call starts a loop that repeats every
     * 100 ms until removeCallbacks.
     */
    public void updateProgressBar() {
    	mHandler.postDelayed(mUpdateTimeTask, 100);
    }
    
    /**
	* Background Runnable thread
	* */
    private Runnable mUpdateTimeTask = new Runnable() {
    	   // Runs on the thread that created mHandler, the UI thread, so it may update views
    	   // directly.
    	   public void run() {
    		   try
    		   {
    			   long totalDuration = Static.mp.getDuration();
    			   long currentDuration = Static.mp.getCurrentPosition();
    			   
    			   // Displaying Total Duration time
    			   songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
    			   // Displaying time completed playing
    			   songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
    			   
    			   // Updating progress bar
    			   int progress = utils.getProgressPercentage(currentDuration, totalDuration);
    			   songProgressBar.setProgress(progress);
    			   // Running this thread after 100 milliseconds
    			   mHandler.postDelayed(this, 100);
    		   }catch (Exception e) {
    			   e.printStackTrace();
    		   }
    	   }
    };
    /**
     * Loads the album art of the current song, or null if there is none.
     * */
    public Bitmap GetThumbnailForFile(final long imageID)
	{
     	// Check if the ID is actually valid and the song has an album id.
     	if ( imageID < 0 || strFileArt == null )
     	{
     		return null;
     	}

     	// Construct the image URI.
     	final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
     	final Uri uri = ContentUris.withAppendedId(sArtworkUri, Integer.parseInt(strFileArt));

     	final ContentResolver res = getContentResolver();

     	try
     	{
     		// Art that does not exist throws FileNotFoundException, which is turned into a null
     		// return below.
     		final InputStream in = res.openInputStream(uri);
     		// Undecodable data gives null here too.
     		final Bitmap artwork = BitmapFactory.decodeStream(in);
     		in.close();
     		return artwork;
     	}
     	catch ( FileNotFoundException fnfe )
     	{
     		fnfe.printStackTrace();
     	}
     	catch ( IOException e )
     	{
     		e.printStackTrace();
     	}
     	return null;
    }
    public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.btn_Rating:
    		startActivity(new Intent(getApplicationContext(), DownloadAc.class));
    		finish();
    		break;
    	}
    }
    /**
     * Nothing happens while dragging; the seek is done on release.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		
		
	}
    /**
     * When user starts moving the progress handler
     * */
    public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
    /**
     * When user stops moving the progress hanlder
     * */
    public void onStopTrackingTouch(SeekBar seekBar) {
		// Removing the pending tick first keeps only one update loop running after the restart
		// below.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = Static.mp.getDuration();
		// Converts the 0 to 100 bar position into milliseconds of the track.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		
		// forward or backward to certain seconds
		Static.mp.seekTo(currentPosition);
		 
		// update timer progress again
		updateProgressBar();
		
	}
    /**
     * On Song Playing completed
     * if repeat is ON play same song again
     * if shuffle is ON play random song
     * */
    public void onCompletion(MediaPlayer arg0) {
		
		 // check for repeat is ON or OFF
        if(isRepeat){
        	// repeat is on play same song again
        	playSong(currentSongIndex);
        } else if(isShuffle){
        	// shuffle is on - play a random song
        	Random rand = new Random();
        	// With 5 songs it picks 0 to 4 and may repeat the current song.
        	currentSongIndex = rand.nextInt(songs().size());
        	playSong(currentSongIndex);
        } else{
        	// no repeat or shuffle ON - play next song
        	if(currentSongIndex < (songs().size() - 1)){
        		playSong(currentSongIndex + 1);
        		currentSongIndex = currentSongIndex + 1;
        	}else{
        		// play first song
        		playSong(0);
        		currentSongIndex = 0;
        	}
        }
	}
    /*
     * Media error handling to handle error in playing files
     * */
    private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
	    
		// Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion and
		// playback moves on.
		public boolean onError(MediaPlayer mp, int what, int extra) {
	    		return false;
		}
    };
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back opens backScreen() and closes this screen; Static.mp is not stopped here, but the
		// progress loop is.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			mHandler.removeCallbacks(mUpdateTimeTask);
			Intent	intent	=	new Intent(this, backScreen());
			startActivity(intent);
			finish();
		}
		return false;
	}
	
}
