/*
 * Copies a prebuilt SQLite database from the app's assets into the app's databases folder and
 * serves favourite-song queries against it. The constructor finds the database folder from the
 * context, copies the asset file if it is not there yet, and then opens it read-write into
 * myDataBase, the handle every query method uses. Favourites live in the favourite_song table as
 * five-column rows (id, title, path, artist, duration) and are matched by song name plus path.
 * close() releases both this direct handle and the helper's own.
 */
package com.luck.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.luck.play.data.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelp extends SQLiteOpenHelper {
	Context mycontext;
	
	/** Database file name and location */
	private static String DB_NAME = "Music_sqlite.sqlite";
	private String DB_PATH="/data/data/com.luck.play/databases/";
	private static String FAVOURITE ="favourite_song";
	/**
	 * If the file is already at DB_PATH it is opened read-write; otherwise it is first copied from
	 * assets and then opened.
	 */
	public DBHelp(Context context) throws IOException {
		// Version 1 with empty onCreate and onUpgrade means the helper never builds a schema
		// itself; all tables come from the copied asset file.
		super(context,DB_NAME,null,1);
		this.mycontext=context;
		// Replaces the hard-coded default with the folder the platform reports for this database
		// name, plus a trailing slash, because every path is built as DB_PATH + DB_NAME.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		boolean dbexist=checkdatabase();
		if(dbexist)
		{
			opendatabase();
		}
		else
		{
			System.out.println("Database doesn't exist");
			createdatabase();
			opendatabase();
		}
	}
	
	public void createdatabase() throws IOException
	{
		boolean dbexist=checkdatabase();
		if(!dbexist)
		{
			// Makes the helper create the databases folder and an empty file, so that the
			// FileOutputStream in copydatabase has a folder to write into; the copy then
			// overwrites that file.
			this.getReadableDatabase();
			try 
			{
				copydatabase();
			}
			catch(IOException e) 
			{
				// Rethrows the checked IOException as an unchecked Error, so callers of
				// createdatabase see no IOException from the copy.
				throw new Error("Error copying database");
			}
		}
	}
		
		public boolean checkdatabase() 
		{
			boolean checkdb = false;
	        try 
	        {
	            String myPath = DB_PATH + DB_NAME;
	            File dbfile = new File(myPath);
	            // Only the file's existence is checked, not its contents or version, so an
	            // existing file is never replaced by the asset.
	            checkdb = dbfile.exists();
	        } catch (SQLiteException e) 
	        {
	            System.out.println("Database doesn't exist");
	        }
	        return checkdb;
	    }
		
		 public void copydatabase() throws IOException 
		 {
	        //Open your local db as the input stream
	        InputStream myinput = mycontext.getAssets().open(DB_NAME);
	 
	        // Path to the just created empty db
	        String outfilename = DB_PATH + DB_NAME;
	 
	        //Open the empty db as the output stream
	        OutputStream myoutput = new FileOutputStream(outfilename);
	 
	        // transfer bytes from the input file to the output file
	        byte[] buffer = new byte[1024];
	        int length;
	        // read returns -1 at end of stream, and the loop also stops on a 0-byte read.
	        while ((length = myinput.read(buffer))>0)
	        {
	        	myoutput.write(buffer, 0, length);
	        	System.out.println("copying...");
	        }
	        
	        //Close the streams
	        myoutput.flush();
	        myoutput.close();
	        myinput.close();
		     }
		 
		 public SQLiteDatabase myDataBase;
		 public void opendatabase() throws SQLException
		 {
			 String mypath =DB_PATH + DB_NAME;
			 // Opened directly rather than through the helper; myDataBase stays null until this
			 // runs, which the constructor does on both branches.
			 myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
		 }
		 @Override
		    public synchronized void close() 
		 {
			  
			    if(myDataBase != null)
			    	myDataBase.close();
			    
			    super.close();
			}
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		/**
		 * Builds a string from a newline followed by the first column of each row, joined with no
		 * separator. It closes myDataBase afterwards, so later queries on this object need
		 * opendatabase() to run again.
		 */
		public String getData()
		{
			//database working start here..for getting the values
			String query ="SELECT * FROM alt_event_swim_score_ref_table";
			Cursor cur = myDataBase.rawQuery(query, null);
			String srr="\n";
				   if(cur.moveToFirst())
				    do
				    {
				        String s=cur.getString(0);
				        System.out.println("column 1st of alt_event_swim_score_ref_table"+s);
				        srr=srr+s;
				    }
				    while(cur.moveToNext());
				   
				cur.close();
				Log.d(getClass().getSimpleName(), "call get all the rows");
				myDataBase.close();

			return srr;
		}
		
		public void addFavSong(int song_id, Info song) 
		{
			// The five placeholders follow the table's column order; getMyFavList reads them back
			// by index 1 to 4.
			String sample="insert into "+FAVOURITE+ " values(?,?,?,?,?)";
			System.out.println("favourited query"+sample);
			// String.valueOf turns a null field into the text "null", so that text is what gets
			// stored.
			myDataBase.execSQL(sample, new Object[]{String.valueOf(song_id), String.valueOf(song.strTitle), String.valueOf(song.strPath), String.valueOf(song.strArtist), String.valueOf(song.strDuration)});
		}
		public String getMaxAvailableId()
		{
			//database working start here..for getting the values
			String query ="SELECT count(*) FROM "+FAVOURITE;
			Cursor cur = myDataBase.rawQuery(query, null);
			System.out.println(query);
				System.out.println(cur.getCount());
				String s=null;
			   if(cur.moveToFirst())
			    {
			        System.out.println(cur.getCount());
			        s=cur.getString(0);
			        System.out.println("in do while"+s);
			    }
			    
			cur.close();
			return s;
		}
		public boolean checkFavStatus(String songName, String song_path,String song_id) 
		{
			boolean retval=false;
			//database working start here..for getting the values
			String query ="SELECT * FROM "+FAVOURITE +" where songName =? and song_path =?";
			Cursor cur = myDataBase.rawQuery(query, new String[]{String.valueOf(songName), String.valueOf(song_path)});
			System.out.println(query);
				System.out.println(cur.getCount());
			   if(cur.moveToFirst())
			    {
				   cur.close();
		        	retval=true;
		        	
			    }
			   else
			   {
				   cur.close();
					retval=false;
			   }
			return retval;
		}
		public ArrayList<Info> getMyFavList() 
		{
			//database working start here..for getting the values
			String query ="SELECT * from "+FAVOURITE;
			Cursor cur = myDataBase.rawQuery(query, null);
			System.out.println(query);
				System.out.println(cur.getCount());
			
				ArrayList<Info> arrData= new ArrayList<Info>();
			   if(cur.moveToFirst())
			    do
			    {
			    	Info songInfo = new Info();
			        System.out.println(cur.getCount());
			        // Column 0 (the id) is not read; the indices follow the insert order in
			        // addFavSong, so title is 1, path 2, artist 3 and duration 4.
			        songInfo.strTitle=cur.getString(1);
			        songInfo.strArtist=cur.getString(3);
			        songInfo.strPath=cur.getString(2);
			        songInfo.strDuration=cur.getString(4);
			        arrData.add(songInfo);
			    }
			    while(cur.moveToNext());
			    
			cur.close();
			
			return arrData;
		}
		public void removeFavStatus(String songName, String song_path) 
		{
			// Removes every row with this name and path, so duplicates are deleted together.
			myDataBase.delete(FAVOURITE, "songName =? and song_path =?", new String[]{String.valueOf(songName), String.valueOf(song_path)});
		}


}
