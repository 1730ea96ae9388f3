/*
 * Static helpers around one shared activity that the constructor sets, so the most recently built
 * instance decides the activity every method uses.
 */
package com.veltevio.utils;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

public class UtilsHelper {

	private static Activity sActivity;

	public UtilsHelper(Activity activity) {
		sActivity = activity;
	}

	/**
	 * Hands the activity to the native side, which asks it for paths and names.
	 */
	public void initNative() {
		nativeInit(sActivity);
	}

	private static native void nativeInit(Activity activity);

	public static native void nativeMemoryWaring();

	public static void makeToast(final String text, final int duration) {
		// Posting to the UI thread lets native code call this from any thread.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sActivity, text, duration).show();
			}
		});
	}

	/**
	 * Deletes the folder and everything in it.
	 */
	public static void removeDirectory(String path) {
		// listFiles returns null for a plain file or a missing path, so those are simply deleted;
		// children go first because a directory must be empty to delete.
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				removeDirectory(child.getPath());
			}
		}
		new File(path).delete();
	}
}
