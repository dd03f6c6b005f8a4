/*
 * Lists the device's music tracks from the media store and gives each one a pop-up of actions:
 * play, favorite toggle, delete, set as ringtone, alarm or notification, an edit-tag dialog and
 * share. initialize copies the cursor rows into the shared Static.arrAllSongs list. SongAdapter
 * renders that list, and every click handler looks songs up in it by list position. onItemClick
 * stores the chosen song's path, folder, id and file name in fields before building the action
 * dialog. The tone setters and deleteSong read those fields, so they depend on an item click
 * having run first. Favorite state lives in the DBHelp database, which both the dialog and each
 * adapter row query.
 */
package com.luck.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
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
import android.widget.Toast;

import com.luck.data.DBHelp;
import com.luck.play.data.Data;
import com.luck.play.data.Info;
import com.luck.play.data.Utils;
import com.luck.stats.Static;
import com.pad.android.xappad.AdController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LocalSongs extends Activity implements OnClickListener, OnItemClickListener
{
	/**
	 * Full file path of the song last clicked, taken from the media store DATA column in
	 * onItemClick.
	 */
	private String filePath;
	/**
	 * Folder part of filePath, kept with its trailing slash; it is joined with fileName to rebuild
	 * the file for the tone setters and deleteSong.
	 */
	private String songPath;
	/**
	 * Media store _ID of the clicked song, passed to every favorite lookup.
	 */
	private String songId;
	/**
	 * DISPLAY_NAME of the clicked song, the file name including its extension.
	 */
	private String fileName;
    private String strRingtoneSong; 

	/**
	 * Cursor from managedQuery, so the activity manages its lifecycle rather than this class
	 * closing it.
	 */
	private Cursor musiccursor;
	private DBHelp dbHelper;

	private Button btnAddToFav;
	private ListView llList;
	private SongAdapter adapter;
	/**
	 * List index of the clicked song; the dialog's listeners read it later to look the song up
	 * again in Static.arrAllSongs.
	 */
	private int selectedSongPosition;

	/**
	 * The per-song action dialog; it is rebuilt on every item click, and onKeyDown checks it to
	 * dismiss it on back.
	 */
	private Dialog songDialog;
	private Button btnPlaying;

	private Button btnDelete;
	private Button btnSetAs;
	private Button btnEdit;
	private Button btnShare;

	/**
	 * Dialogs and buttons are held in fields so each listener can recolor its sibling buttons.
	 */
	private Dialog editTagDialog;
	private Button btnOk;
	private Button btnCancel;

	private Dialog setAsDialog;
	private Button btnRingTone;
	private Button btnNotification;
	private Button btnAlarm;


    private AdController myController;
	private Utils utils;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The ad controller is built with the application context, and its icon load starts before any
    // layout is set.
    myController=new AdController(getApplicationContext(), "YOUR_AD_APP_ID");
	myController.loadIcon();    
    // The window feature has to be requested before setContentView, since Android rejects feature
    // requests once content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.local_screen);

	try
	{
		// If construction throws, the exception is only printed and dbHelper stays null.
		dbHelper = new DBHelp(this);
	} catch (IOException e)
	{
		e.printStackTrace();
	}
    // Utils is used here only to format durations while initialize builds the song list.
    utils = new Utils();
	initialize();
  }    
  
  /**
   * Returns a micro-kind thumbnail from the image thumbnail store for the given image id, or null
   * when the id is negative.
   */
  public Bitmap GetThumbnailForFile(long imageID)  
  {  
  
      if (imageID >= 0) 
      {
      
      
          return Thumbnails.getThumbnail(getContentResolver(), imageID,  
                  Thumbnails.MICRO_KIND, null);  
      }  
      return null;  
  }  
  @SuppressWarnings("deprecation")
private void initialize()
{
	// Requests garbage collection before the song list is rebuilt.
	System.gc();
  	// Keeps only rows flagged as music, so entries stored with IS_MUSIC false (as the ringtone
  	// setter writes them) drop out of the list.
  	String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
  	// The getters in the loop below read columns by index in this order (0 _ID, 1 ARTIST, 2 TITLE,
  	// 3 DATA, 4 DISPLAY_NAME, 5 DURATION, 6 ALBUM_ID), so reordering this array shifts every
  	// field.
  	String[] proj = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
			  MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.ALBUM_ID};

	musiccursor =
		    this.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		        proj,
		        selection,
		        null,
		        null);
  
  int count = musiccursor.getCount();

  // The shared list is replaced rather than cleared, so every adapter and handler sees the rebuilt
  // data on its next read.
  Static.arrAllSongs = new ArrayList<Data>();
  while (musiccursor.moveToNext())
  {

	  // A row with no duration stored reads as 0.
	  long durationsong = musiccursor.getLong(5);
	  Data objSongData = new Data();
	  objSongData.strSongId = musiccursor.getString(0);
	  objSongData.strArtist = musiccursor.getString(1);
	  objSongData.strTitle = musiccursor.getString(2);
	  objSongData.strPath = musiccursor.getString(3);
	  objSongData.strDisplayName = musiccursor.getString(4);
	  // Milliseconds are turned into display text once here; the adapter then shows this string
	  // with a leading zero added.
	  objSongData.strDuration = utils.milliSecondsToTimer(durationsong);
	  // Despite the field name, this stores the ALBUM_ID value as a string; it is passed on to the
	  // player as file_art.
	  objSongData.strAlbumArt = musiccursor.getString(6);
	  Static.arrAllSongs.add(objSongData);

 
  }
  getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).close();
  ((TextView)findViewById(R.id.tv_Title)).setText("SONGS");
  
  // Home is the only view id onClick handles.
  findViewById(R.id.btn_Home).setOnClickListener(this);
  llList = (ListView)findViewById(R.id.List);
  llList.setOnItemClickListener(this);
   // The adapter reads Static.arrAllSongs directly, so it must be created after the loop has
   // filled the list.
   adapter = new SongAdapter(this);
  llList.setAdapter(adapter);  
}
  
  
  //Button click events
  @Override
public void onClick(View v)
{
	switch (v.getId()) {
	case R.id.btn_Home:
		// Going home starts a new Home activity and finishes this one, so this screen is rebuilt
		// from a fresh query next time.
		Intent intent = new Intent(this,Home.class);
		startActivity(intent);
		this.finish();
		break;
	default:
		break;
	}
}


// item click to show dialog
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// These fields stay set after the dialog closes, and the play, favorite, tone and delete
		// handlers all read them.
		selectedSongPosition = position;
		filePath = Static.arrAllSongs.get(position).strPath;
		 // The folder is kept with its trailing slash: for example, "/sdcard/Music/a.mp3" has its
		 // last slash at index 13, so substring(0, 14) gives "/sdcard/Music/".
		 songPath = filePath.substring(0, filePath.lastIndexOf("/") +1);
		songId = Static.arrAllSongs.get(position).strSongId;
		fileName = Static.arrAllSongs.get(position).strDisplayName;
		songDialog = new Dialog(LocalSongs.this);
		songDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		songDialog.setContentView(R.layout.dialog_local_paradise);
			
		//song Title
			TextView tvSongTitleTop =(TextView) songDialog.findViewById(R.id.tvSongTitleTop);

			String songTitle = Static.arrAllSongs.get(position).strTitle;
			// A title is cut before its first dash, or failing that before its first parenthesis:
			// "Song - Band" shows "Song " and "Song (Live)" shows "Song ". When both appear, the
			// dash wins. The adapter uses the same rule.
			if (songTitle.contains("-"))
         {
	        tvSongTitleTop.setText(songTitle.substring(0,songTitle.indexOf("-")));
	      
           }
	      else if (songTitle.contains("("))
	      {
		  tvSongTitleTop.setText(songTitle.substring(0, songTitle.indexOf("(")));
	      }
      else
	   {
	    tvSongTitleTop.setText(songTitle);
      	}
			
		//play
	      btnPlaying = (Button) songDialog.findViewById(R.id.btn_Play);
	      btnPlaying.setOnClickListener(new OnClickListener()
			{
			@Override
			public void onClick(View v)
			{
				System.gc();	
				// Each action button turns itself red and the other five grey; every handler below
				// repeats this pattern for its own button.
				btnPlaying.setBackgroundResource(R.drawable.red_btn_bg);
			      
				  btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);    
			      btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg); 
			      btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnShare.setBackgroundResource(R.drawable.grey_btn_bg);  

				Intent intent = new Intent(getApplicationContext(), PlayingAct.class);
				// The flag and the index, path, title and album id extras are what the player
				// screen receives.
				Static.boolPlaySong = true;
				intent.putExtra("songIndex", selectedSongPosition);
				intent.putExtra("file_path", filePath);
				intent.putExtra("file_name", Static.arrAllSongs.get(selectedSongPosition).strTitle);
				intent.putExtra("file_art", Static.arrAllSongs.get(selectedSongPosition).strAlbumArt);

				// Only a player that is currently playing is stopped, released and cleared. A
				// paused player is left in Static.mp.
				if (Static.mp != null)
				{
					if (Static.mp.isPlaying())
					{
						Static.mp.stop();
						Static.mp.release();
						Static.mp = null;
					}
				}
				
				// Request code 100 is passed, but this activity finishes right afterwards, so it
				// is no longer around to receive a result.
				startActivityForResult(intent, 100);	
				LocalSongs.this.finish();
				songDialog.dismiss();
			}
		});

	     //addToFav
	      btnAddToFav = (Button) songDialog.findViewById(R.id.btn_AddToMyFav);
			// The button label reflects the current favorite state when the dialog opens; the
			// click handler checks the state again before toggling.
			dbHelper.opendatabase();
			if(dbHelper.checkFavStatus(Static.arrAllSongs.get(selectedSongPosition).strTitle,Static.arrAllSongs.get(selectedSongPosition).strPath,songId) == false)
	        {
	      	btnAddToFav.setText("Add to my favorites");
	        }
	      else
	  	  {
	  		btnAddToFav.setText("Remove from my favorites");
	  	  }
	      btnAddToFav.setOnClickListener(new OnClickListener()
	 		{
				@Override
				public void onClick(View v)
				{
				dbHelper.opendatabase();
				if(dbHelper.checkFavStatus(Static.arrAllSongs.get(selectedSongPosition).strTitle,Static.arrAllSongs.get(selectedSongPosition).strPath,songId) == false)
		         {
		    			// The new favorite's id is one past the stored maximum: for example, "7"
		    			// gives 8. If parsing fails, intId stays 0 and the id becomes 1.
		    			String maxAvailId = dbHelper.getMaxAvailableId();
		    			int intId = 0;
		    			try
		    			{
		    				intId = Integer.parseInt(maxAvailId);
		    				
		    			} catch (Exception e) {

		    			}
		       			Info si = new Info();
		    			si.strDuration = Static.arrAllSongs.get(selectedSongPosition).strDuration;
		    			si.strPath = Static.arrAllSongs.get(selectedSongPosition).strPath;
						si.strTitle = Static.arrAllSongs.get(selectedSongPosition).strTitle;
		    			si.strArtist = Static.arrAllSongs.get(selectedSongPosition).strArtist;
				   			dbHelper.addFavSong(intId + 1 ,si);
		         }
		      else
		  	  {
		  		// Removal matches on title and path only, while the lookup above also passes
		  		// songId.
		  		dbHelper.removeFavStatus(Static.arrAllSongs.get(selectedSongPosition).strTitle,Static.arrAllSongs.get(selectedSongPosition).strPath);
		  	  }
				dbHelper.close();
				songDialog.dismiss();
				btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
			      
				  btnAddToFav.setBackgroundResource(R.drawable.red_btn_bg);    
			      btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg); 
			      btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnShare.setBackgroundResource(R.drawable.grey_btn_bg);    
			  	  // Setting the adapter again makes the list rebuild its rows, so each row's
			  	  // favorite icon is queried anew.
			  	  llList.setAdapter(adapter);
				  llList.invalidate();
				}
			});

	      
	      //delete
	      btnDelete = (Button) songDialog.findViewById(R.id.btn_Delete);
	      btnDelete.setOnClickListener(new OnClickListener()
	      {

			@Override
			public void onClick(View v)
			{
			    btnDelete.setTextColor(getResources().getColor(R.color.yellow_color));
			      btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
			      
				  btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);    
			      btnDelete.setBackgroundResource(R.drawable.red_btn_bg);
			      btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg); 
			      btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnShare.setBackgroundResource(R.drawable.grey_btn_bg);       
				// deleteSong reports whether the file itself was removed; only then is the toast
				// shown, and the dialog closes either way.
				boolean delete  =	deleteSong();
				if(delete == true)
		    	{
					Toast.makeText(LocalSongs.this, "Song is deleted !", Toast.LENGTH_LONG).show();
		    		
		    	}
				songDialog.dismiss();
			}
	      });
	  
	      
	      //setAs
	      btnSetAs = (Button) songDialog.findViewById(R.id.btn_SetAs);
	      btnSetAs.setOnClickListener(new OnClickListener()
	  		{
				@Override
				public void onClick(View v)
				{
					 btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				      
					  btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);    
				      btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				      btnSetAs.setBackgroundResource(R.drawable.red_btn_bg); 
				      btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
				      btnShare.setBackgroundResource(R.drawable.grey_btn_bg);   
				   	// The set-as dialog gets the position, but the tone setters build the file
				   	// from the songPath and fileName fields.
				   	showSetAsDialog(selectedSongPosition);
				   	songDialog.dismiss();
				}
			});
	      
	      
	      //editTag
	      btnEdit = (Button) songDialog.findViewById(R.id.btn_EditTag);
	      btnEdit.setOnClickListener(new OnClickListener()
	  		{
				@Override
				public void onClick(View v)
				{
				    btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
				      
					  btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);    
				      btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
				      btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg); 
				      btnEdit.setBackgroundResource(R.drawable.red_btn_bg);
				      btnShare.setBackgroundResource(R.drawable.grey_btn_bg);     
					// The edit-tag dialog opens first, then the action dialog is dismissed behind
					// it.
					showEditTagdialog();
					songDialog.dismiss();
				}
			});
	      
	      //share
	      btnShare = (Button) songDialog.findViewById(R.id.btn_Share);
	      btnShare.setOnClickListener(new OnClickListener()
	      {

			@Override
			public void onClick(View v)
			{
			    btnShare.setTextColor(getResources().getColor(R.color.yellow_color));
			      btnPlaying.setBackgroundResource(R.drawable.grey_btn_bg);
			      
				  btnAddToFav.setBackgroundResource(R.drawable.grey_btn_bg);    
			      btnDelete.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnSetAs.setBackgroundResource(R.drawable.grey_btn_bg); 
			      btnEdit.setBackgroundResource(R.drawable.grey_btn_bg);
			      btnShare.setBackgroundResource(R.drawable.red_btn_bg);   
		        // A send intent with a text MIME type carries the song title as its body; the
		        // chooser lets the user pick the app.
		        Intent email = new Intent(Intent.ACTION_SEND);
		        String[] to={"someone@mail.example"};
		      
		        email.putExtra(Intent.EXTRA_EMAIL, to);
		        email.putExtra(Intent.EXTRA_SUBJECT, "Check this out on Music app!");
		        email.putExtra(Intent.EXTRA_TEXT, Static.arrAllSongs.get(selectedSongPosition).strTitle);
		       email.setType("text/*");
		       LocalSongs.this.startActivity(Intent.createChooser(email,"Send mail client :"));
			   songDialog.dismiss();
			  
			}
	      });
	      
	      songDialog.show();
	}
	
	
	//Edit tag dialog
	private void showEditTagdialog()
	{
		editTagDialog = new Dialog(LocalSongs.this);
		editTagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editTagDialog.setContentView(R.layout.dialog_local_edittag);
        // Not cancelable, so the dialog closes only through Ok or Cancel; both only recolor the
        // buttons and dismiss it.
        editTagDialog.setCancelable(false);
	        
       
        btnOk = (Button) editTagDialog.findViewById(R.id.btn_Ok);
        btnOk.setOnClickListener(new OnClickListener()
  		{
			@Override
			public void onClick(View v)
			{
			    btnOk.setBackgroundResource(R.drawable.red_btn_bg);
			    btnCancel.setBackgroundResource(R.drawable.grey_btn_bg); 
				editTagDialog.dismiss();
			}
		});
 
        
        btnCancel = (Button) editTagDialog.findViewById(R.id.btn_Cancel);
         btnCancel.setOnClickListener(new OnClickListener()
  		{
			@Override
			public void onClick(View v)
			{
			    btnOk.setBackgroundResource(R.drawable.grey_btn_bg);
			    btnCancel.setBackgroundResource(R.drawable.red_btn_bg); 
				editTagDialog.dismiss();
			}
		});     
		
	 	      
	      editTagDialog.show();
	}
	
	
	
	//set As
	private void showSetAsDialog(final int  position)
	{
		setAsDialog = new Dialog(LocalSongs.this);
		setAsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setAsDialog.setContentView(R.layout.dialog_local_setas);
		// Not cancelable, so the dialog closes only after one of its three tone buttons is
		// pressed.
		setAsDialog.setCancelable(false);
	        
       
        btnRingTone = (Button) setAsDialog.findViewById(R.id.btn_RingTone);
        btnRingTone.setOnClickListener(new OnClickListener()
  		{
			@Override
			public void onClick(View v)
			{
			    btnRingTone.setBackgroundResource(R.drawable.red_btn_bg);
			    btnNotification.setBackgroundResource(R.drawable.grey_btn_bg);
			    btnAlarm.setBackgroundResource(R.drawable.grey_btn_bg);  
				 
			    // The toast shown depends on the setter's return value; the dialog is then closed
			    // with cancel().
			    boolean isSave_as_Ringtone = setMyRingTone(position);
				if (isSave_as_Ringtone == true)
				{
					Toast.makeText(LocalSongs.this, "Saved as Ringtone", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(LocalSongs.this, "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
				}
				setAsDialog.cancel();
			}
		});
 
        
        btnNotification = (Button) setAsDialog.findViewById(R.id.btn_Notification);
         btnNotification.setOnClickListener(new OnClickListener()
  		{
			@Override
			public void onClick(View v)
			{

			     
			    btnRingTone.setBackgroundResource(R.drawable.grey_btn_bg);
			    btnNotification.setBackgroundResource(R.drawable.red_btn_bg);
			    btnAlarm.setBackgroundResource(R.drawable.grey_btn_bg);  
				
				
				// The notification and alarm setters receive strRingtoneSong, but they build the
				// file from the songPath and fileName fields.
				boolean isSave_as_Notification = setMyNotificationTone(strRingtoneSong);
				if (isSave_as_Notification == true)
				{
					Toast.makeText(LocalSongs.this, "Saved as Notification", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(LocalSongs.this, "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
				}
				setAsDialog.dismiss();
			}
		});     
         
         
         btnAlarm = (Button) setAsDialog.findViewById(R.id.btn_Alarm);
          btnAlarm.setOnClickListener(new OnClickListener()
   		{
 			@Override
 			public void onClick(View v)
 			{
 				
 				    btnRingTone.setBackgroundResource(R.drawable.grey_btn_bg);
 				    btnNotification.setBackgroundResource(R.drawable.grey_btn_bg);
 				    btnAlarm.setBackgroundResource(R.drawable.red_btn_bg); 
 				
 				
 			     boolean isSave_as_Alarm = setMyAlarmTone(strRingtoneSong);
 				if (isSave_as_Alarm == true)
 				{
 					Toast.makeText(LocalSongs.this, "Saved as Alarm", Toast.LENGTH_LONG).show();
 				}
 				else
 				{
 					Toast.makeText(LocalSongs.this, "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
 				}
 				setAsDialog.dismiss();
 			}
 		});     
 		
		
	 	      
		setAsDialog.show();
	}	
	
	//Set as Ringtone
		private Boolean setMyRingTone(int position)
	     {
			 // The media store row and the default ringtone are set from this rebuilt file, not
			 // from Static.arrAllSongs.
			 File source = new File(songPath, fileName);		//the song's folder with the file name
			 ContentValues values = new ContentValues();				
		        values.put(MediaStore.MediaColumns.DATA, source.getAbsolutePath());										
		        // The title is the file name cut before its last dot: "tune.mp3" gives "tune". A
		        // name with no dot makes substring(0, -1) throw.
		        values.put(MediaStore.MediaColumns.TITLE, fileName.substring(0,fileName.lastIndexOf(".")));			//get the trimmed file name
		        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		       
		        values.put(MediaStore.MediaColumns.SIZE, source.length());
		        values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");
		        values.put(MediaStore.Audio.Media.DURATION, 500);
		        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		        values.put(MediaStore.Audio.Media.IS_ALARM, false);
		        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		        // The content URI is picked to match the volume that holds the path.
		        Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());
		        // The media store keeps one row a path, so the existing row is removed first, as
		        // the alarm and notification setters do.
		        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { source.getAbsolutePath() });
		        // insert returns the URI of the new row, and that URI is written as the system
		        // default ringtone.
		        Uri newUri = this.getContentResolver().insert(uri, values);
		        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		       
		        
		    
			// true is returned once every step has run; an exception from any step propagates to
			// the click handler instead.
			return true;
	     }
	
	
	//Set as Alarm
		private Boolean setMyAlarmTone(String SongName)
		{
			 // Follows the same delete-then-insert sequence as the ringtone setter but flags only
			 // IS_ALARM, so the other type flags take the provider's defaults.
			 File source = new File(songPath, fileName);
			
			   	ContentValues values = new ContentValues();
			    values.put(MediaStore.MediaColumns.DATA, source.getAbsolutePath());
			    values.put(MediaStore.MediaColumns.TITLE, fileName.substring(0,fileName.lastIndexOf(".")));
			    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			    values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");
			    values.put(MediaStore.MediaColumns.SIZE, source.length());
			    values.put(MediaStore.Audio.Media.DURATION, 250);
			    values.put(MediaStore.Audio.Media.IS_ALARM, true);

			    Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());

			    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { source.getAbsolutePath() });

			    Uri newUri = getContentResolver().insert(uri, values);
			    // The new row's URI becomes the default alarm sound.
			    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);

		        
		    
			return true;
	     }
	

	
		//Set as Notification
			private Boolean setMyNotificationTone(String SongName) 
			{
				 // Same sequence as the alarm setter, with IS_NOTIFICATION set and the URI stored
				 // as the default notification sound.
				 File source = new File(songPath, fileName);
			   	ContentValues values = new ContentValues();
			    values.put(MediaStore.MediaColumns.DATA, source.getAbsolutePath());
			    values.put(MediaStore.MediaColumns.TITLE, fileName.substring(0,fileName.lastIndexOf(".")));
			    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			    values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");
			    values.put(MediaStore.MediaColumns.SIZE, source.length());
			    values.put(MediaStore.Audio.Media.DURATION, 250);
			    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

			    Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());

			    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { source.getAbsolutePath() });

			    Uri newUri = getContentResolver().insert(uri, values);
			    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);

		        
		    
			return true;
		 }
	

 
		
	//delete song: its media row is removed, then the file; true when the file was deleted
	private Boolean deleteSong()
	{	
		// Rebuilds the file from the fields set in onItemClick, so it targets the song last
		// clicked.
		File source = new File(songPath, fileName);

	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(source.getAbsolutePath());

	    // The media row is deleted before the file, so it is removed even when the file deletion
	    // then fails.
	    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { source.getAbsolutePath() });

		return source.delete();

	}

	// Songs Adapter
		public class SongAdapter extends BaseAdapter
		{
			Context context;

			public SongAdapter(Context c)
			{
				context = c;
			}

			@Override
			public int getCount()
			{
				return Static.arrAllSongs.size();
			}

			@Override
			public Object getItem(int position)
			{
				// getItem and getItemId both return the position itself; the click handlers use
				// that index into the shared list.
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A new row is inflated on every call, and convertView is never reused.
				View row = View.inflate(LocalSongs.this, R.layout.custom_search, null);
				
				Button imgBtn =(Button) row.findViewById(R.id.btn_Play);
				// The row's button and image are made non-focusable so taps still reach the list's
				// onItemClick.
				imgBtn.setFocusable(false);
				TextView tvSongName = (TextView) row.findViewById(R.id.tv_SongName);
				
				String songTitle = Static.arrAllSongs.get(position).strTitle;
				if(songTitle.contains("-"))
				{
					tvSongName.setText(songTitle.substring(0,songTitle.indexOf("-")));
				}
				else if(songTitle.contains("("))
				{
					tvSongName.setText(songTitle.substring(0,songTitle.indexOf("(")));
				}
				else
				{
					tvSongName.setText(songTitle);
				}
				
				String songArtist = Static.arrAllSongs.get(position).strArtist;
				TextView tvArtist =(TextView) row.findViewById(R.id.tv_AlbumName);
				tvArtist.setVisibility(View.VISIBLE);
				
				// Artist text is kept up to and including its last dash: "A-B-C" shows "A-B-".
				if(songArtist.contains("-"))
				{
					tvArtist.setText(songArtist.subSequence(0, songArtist.lastIndexOf("-")+1));
				}
				else
				{
					tvArtist.setText(songArtist);
				}
				TextView tvSongTime = (TextView) row.findViewById(R.id.tv_Time);
				
				// A "0" is prefixed to whatever milliSecondsToTimer produced for this song.
				tvSongTime.setText("0"+Static.arrAllSongs.get(position).strDuration);
				
				ImageView ivImage = (ImageView) row.findViewById(R.id.iv_Favorite);
				ivImage.setVisibility(View.VISIBLE);
				dbHelper.opendatabase();
				// The icon is set to favorite_on only for favorites; other rows keep the layout's
				// default image. Each row opens the database and passes the songId field from the
				// last click, not this row's id.
				if(dbHelper.checkFavStatus(Static.arrAllSongs.get(position).strTitle,Static.arrAllSongs.get(position).strPath,songId))
		        {
					ivImage.setImageResource(R.drawable.favorite_on);
		        }
				ivImage.setFocusable(false);
				return row;
			}

		}
	
	
	//back button handling
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	        // Back dismisses a visible dialog, then always goes to Home and finishes, returning
	        // true so the system does not handle the key again. Other keys return false.
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {        
	          if (songDialog != null)
	          {
			    	if (songDialog.isShowing())
			    	{
			    		songDialog.dismiss();
			    	}
			    	
		      }
	          else if(setAsDialog != null)
	          {
			    	if(setAsDialog.isShowing())
			    	{
			    		setAsDialog.dismiss();
			    		
			    	}
			    	
		      }     
		    	
	        	startActivity(new Intent(getApplicationContext(),Home.class));
				this.finish();
				        	
	         return true;
	        }

	        return false;
	       
	    }  

  
  
}
