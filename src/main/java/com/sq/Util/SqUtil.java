/*
 * Starts the next activity with the window mode and orientation as string extras under KEY_WINDOW
 * and KEY_ORIENTATION, then finishes the current one so it leaves the back stack.
 */
package com.sq.Util;

import android.app.Activity;
import android.content.Intent;

public class SqUtil {

	public static final String KEY_WINDOW = "window";
	public static final String KEY_ORIENTATION = "orientation";

	/**
	 * Turns from one activity to the next, handing on the window mode ("FullScreen")
	 * and the orientation ("LANDSCAPE") that the next one applies.
	 */
	public static void startActivity(Activity from, Class<?> to, String window, String orientation) {
		Intent intent = new Intent(from, to);
		intent.putExtra(KEY_WINDOW, window);
		intent.putExtra(KEY_ORIENTATION, orientation);
		from.startActivity(intent);
		from.finish();
	}
}
