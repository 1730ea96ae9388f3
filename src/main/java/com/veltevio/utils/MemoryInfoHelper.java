/*
 * Holds an activity in a static field that initFromJava sets.
 */
package com.veltevio.utils;

import android.app.Activity;

public class MemoryInfoHelper {

	// Kept for the native side.
	private static Activity sActivity;

	public static void initFromJava(Activity activity) {
		sActivity = activity;
	}
}
