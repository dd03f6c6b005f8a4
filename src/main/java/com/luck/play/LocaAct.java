/*
 * Local library menu listing five entries, each with a label from titleName and an icon from
 * btnLogo. Tapping an entry opens its screen and finishes this one, and the Home button and Back
 * key both return to Home.
 */
package com.luck.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class LocaAct extends Activity implements View.OnClickListener,
	AdapterView.OnItemClickListener {

    private ListView llList;
    /**
     * titleName and btnLogo are parallel: index n holds a row's label and its icon. getCount uses
     * titleName.length, so both arrays must keep the same length and order.
     */
    private String titleName[] = { "Songs", "Artists", "All Played",
	    "My Favorites", "download Tasks" };
    private int btnLogo[] = { R.drawable.song_icon, R.drawable.artist_icon,
	    R.drawable.play_icon, R.drawable.favorite, R.drawable.download_icon };
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.local_screen);
	initialize();

    }

    private void initialize() {
	findViewById(R.id.btn_Home).setOnClickListener(this);

	llList = (ListView) findViewById(R.id.List);
	llList.setOnItemClickListener(this);

	SongAdapter adapter = new SongAdapter(this);
	llList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_Home:
	    startActivity(new Intent(getApplicationContext(), Home.class));
	    finish();
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// Positions follow titleName order: 0 opens Songs and 3 opens My Favorites, each with the
	// label in the TITLE extra.
	if (position == 0) {
	    intent = new Intent(this, LocalSongs.class);
	    intent.putExtra("TITLE", titleName[position]);
	    startActivity(intent);
	    finish();
	} else if (position == 1) {
	    // Artists opens nothing
	} else if (position == 2) {
	    // All Played opens nothing
	} else if (position == 3) {
	    intent = new Intent(this, LocalFavorite.class);
	    intent.putExtra("TITLE", titleName[position]);
	    startActivity(intent);
	    finish();
	} else {
	    // The else branch takes position 4, download Tasks, and passes no title.
	    intent = new Intent(this, DownloadAc.class);
	    startActivity(intent);
	    finish();
	}
    }

    public class SongAdapter extends BaseAdapter {

	Context context;

	public SongAdapter(Context c) {
	    context = c;
	}

	@Override
	public int getCount() {
	    return titleName.length;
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
	    // A new row is inflated on every call; convertView is not reused.
	    View row = View.inflate(LocaAct.this, R.layout.custom_local, null);
	    Button btnPlay = (Button) row.findViewById(R.id.btn_Click);
	    btnPlay.setBackgroundResource(btnLogo[position]);
	    // Non-focusable, so a tap on the row still reaches onItemClick.
	    btnPlay.setFocusable(false);
	    TextView tvSongName = (TextView) row.findViewById(R.id.tv_Name);
	    tvSongName.setText(titleName[position]);
	    return row;
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean isDown = false;
	// Back returns to Home and finishes, returning true to consume the key; other keys return
	// false.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    startActivity(new Intent(getApplicationContext(), Home.class));
	    finish();
	    isDown = true;
	}
	return isDown;
    }
}
