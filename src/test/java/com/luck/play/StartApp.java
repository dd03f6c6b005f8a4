/*
 * Runs the app from its launcher activity with three media store songs and a local SearchSite. It
 * then follows each activity the current screen starts by building it from its intent. Each tap
 * goes to the showing dialog if there is one, else to the screen: matching text is clicked depth
 * first, and list rows are searched through their adapter. print lists the visible texts and draws
 * the screen, and any showing dialog, into PNG files; native graphics mode is what gives those
 * drawings real pixels.
 */
package com.luck.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.SearchSite;

/**
 * The app's start (see README): launches Spl as Android's launcher does, with the stand-ins, lets
 * the splash pass, taps what -Dtaps names ("=text" types into the screen's text field), then
 * prints the screen reached and saves it as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The activity reached last; follow replaces it with each activity it builds.
	 */
	private Activity screen;

	@Test
	public void start() throws Exception {
		Host.mediaStore();
		// Durations are in ms: 185000 is 3:05.
		Host.addSong("Morning Light - Live", "Ada", file("morning.mp3"), 185000);
		Host.addSong("Evening Song", "Ben", file("evening.mp3"), 242000);
		Host.addSong("Night Train (Remix)", "Cy", file("night.mp3"), 201000);
		SearchSite site = new SearchSite();
		site.add("Blue Moon", "Night", new File("src/test/resources/songs/blue_moon.wav"));
		site.add("Blue Sky", "Day", new File("src/test/resources/songs/blue_sky.wav"));
		site.add("Red Rose", "Garden", new File("src/test/resources/songs/red_rose.wav"));
		site.useAsProxy();
		// The finally block stops the site and clears the proxy properties even when a tap throws.
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.luck.play", "com.luck.play.Spl");
			screen = Robolectric.buildActivity(Spl.class, launcher).setup().get();
			Host.idle(2000);
			follow();
			// Taps are split on commas and trimmed. With no -Dtaps the split gives one empty
			// string, which is skipped. For example, -Dtaps=X,=blue taps the view showing X, then
			// types blue.
			for (String tap : System.getProperty("taps", "").split(",")) {
				if (!tap.isEmpty()) {
					tap(tap.trim());
				}
			}
			print();
		} finally {
			site.stop();
		}
	}

	/** A song file of the device's, made anew under target/music; returns its path. */
	private static String file(String name) throws Exception {
		File song = new File("target/music", name);
		song.getParentFile().mkdirs();
		// createNewFile leaves an existing file as it is; a new file is empty.
		song.createNewFile();
		return song.getAbsolutePath();
	}

	private void follow() throws Exception {
		// Waits until some activity was started and no dialog is showing.
		Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null && showingDialog() == null);
		// getNextStartedActivity removes the intent, so one start is never followed twice.
		Intent next = shadowOf(screen).getNextStartedActivity();
		// An intent with no component, such as an implicit one, is not built and ends the loop.
		while (next != null && next.getComponent() != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity previous = screen;
			screen = Robolectric.buildActivity(type, next).setup().get();
			Host.idle(500);
			// Only further starts by the screen just left are followed here; starts by the new
			// screen are read on the next call.
			next = shadowOf(previous).getNextStartedActivity();
		}
	}

	private void tap(String text) throws Exception {
		// A showing dialog takes the tap instead of the screen behind it.
		View root = showingDialog() != null ? showingDialog().getWindow().getDecorView() : screen.getWindow().getDecorView();
		if (text.startsWith("=")) {
			// Types into the first EditText found depth first.
			find(root, EditText.class, null).setText(text.substring(1));
		} else if (!click(root, text)) {
			throw new IllegalArgumentException("nothing on screen shows " + text);
		}
		Host.idle(500);
		follow();
	}

	private boolean click(View view, String text) {
		// ListView is checked before ViewGroup, so rows come from its adapter even when they are
		// not laid out as children; the position also serves as the id.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (find(row, TextView.class, text) != null) {
					list.performItemClick(row, i, i);
					return true;
				}
			}
		} else if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			view.performClick();
			return true;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		// The cast to TextView runs only when text is given; with null, the first view of the type
		// matches.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString().trim()))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void print() throws Exception {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		texts(screen.getWindow().getDecorView());
		save(screen.getWindow().getDecorView(), "target/screen.png");
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (showingDialog() != null) {
			System.out.println("Dialog:");
			texts(showingDialog().getWindow().getDecorView());
			save(showingDialog().getWindow().getDecorView(), "target/dialog.png");
		}
	}

	private static void texts(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				System.out.print("  row " + i + ":");
				texts(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof TextView && (view.isAttachedToWindow() ? view.isShown() : view.getVisibility() == View.VISIBLE)) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// A ListView's children are skipped, since its rows were printed from the adapter.
		for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void save(View view, String path) throws Exception {
		// Bitmap.createBitmap rejects a zero width or height, so a view that was never measured
		// gets a 1×1 picture.
		Bitmap picture = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(path)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
