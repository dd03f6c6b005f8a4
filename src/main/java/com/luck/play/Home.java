/*
 * Main menu screen: it creates an Airpush instance and starts its icon ad, opens a DBHelp, and
 * wires four buttons. Search and Local start their screens and finish this one; Share opens a
 * chooser for a send intent, and Rating shows a star dialog.
 */
package com.luck.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.kLXSkthm.zbwTjNcG15959.Airpush;
import com.luck.data.DBHelp;

import java.io.IOException;

public class Home extends Activity implements View.OnClickListener {

	/**
	 * Stays null when the DBHelp constructor throws IOException, which is only printed.
	 */
	public DBHelp dbHelper;
	private Dialog ratingDialog;
	private Button btnRating1, btnRating2, btnRating3, btnRating4;
	private Airpush airpush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		airpush = new Airpush(getApplicationContext());
		airpush.startIconAd();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen);
		try {

			dbHelper = new DBHelp(Home.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		initialize();

		// The cast binds to mili before the division, so this is integer division: 156735589 /
		// 3600000 gives 43, which is only printed.
		long mili = 156735589;
		int hour = (int) mili / (1000 * 60 * 60);
		System.out.println("time in houre :" + hour);
	}

	private void initialize() {

		findViewById(R.id.btn_Search).setOnClickListener(this);
		findViewById(R.id.btn_Share).setOnClickListener(this);
		findViewById(R.id.btn_Local).setOnClickListener(this);
		findViewById(R.id.btn_Rating).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Search:

			// Home finishes after starting FindAct, which is why the Back key in FindAct and
			// LocaAct starts Home again.
			airpush.startSmartWallAd();
			startActivity(new Intent(getApplicationContext(), FindAct.class));
			finish();

			break;

		case R.id.btn_Share:

			Intent intent = new Intent(Intent.ACTION_SEND);
			// EXTRA_EMAIL takes an array of addresses, which pre-fills the recipient in the chosen
			// app.
			String[] recipients = new String[] { "someone@mail.example", };
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Check this out on Music app!");
			intent.setType("text/*");

			startActivity(Intent.createChooser(intent, "Send mail client :"));
			break;

		case R.id.btn_Local:

			startActivity(new Intent(getApplicationContext(), LocaAct.class));
			finish();

			break;

		case R.id.btn_Rating:
			ratingDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog cannot be cancelled, so only the fourth star closes it; stars one to three only
	 * turn orange and leave it open.
	 */
	private void ratingDialog() {
		ratingDialog = new Dialog(this);
		ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ratingDialog.setContentView(R.layout.custom_rating);
		ratingDialog.setCancelable(false);
		btnRating1 = (Button) ratingDialog.findViewById(R.id.btn_Star1);
		btnRating1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnRating1.setBackgroundResource(R.drawable.star_orange);
			}
		});
		btnRating2 = (Button) ratingDialog.findViewById(R.id.btn_Star2);
		btnRating2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnRating2.setBackgroundResource(R.drawable.star_orange);
			}
		});
		btnRating3 = (Button) ratingDialog.findViewById(R.id.btn_Star3);
		btnRating3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnRating3.setBackgroundResource(R.drawable.star_orange);
			}
		});
		btnRating4 = (Button) ratingDialog.findViewById(R.id.btn_Star4);
		btnRating4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ratingDialog.dismiss();
			}
		});
		ratingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back starts push notifications with false and finishes; false is returned for every key, so
	 * the system still handles it too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			airpush.startPushNotification(false);
			finish();
		}
		return false;
	}
}
