/*
 * Holds an activity in a static field that initFromJava sets for native code.
 */
package com.veltevio.jni.exceptionhandler;

import android.app.Activity;

public class NativeCrashHandler {

	// Kept for the native side.
	private static Activity sActivity;

	public static void initFromJava(Activity activity) {
		sActivity = activity;
	}
}
