/*
 * Forwards an activity's resume and pause to native code, naming the page by the activity's class
 * name without its package prefix.
 */
package com.veltevio.jni.analyze;

import android.app.Activity;

public class JHStatJNIWrapper {

	public static void onResume(Activity activity) {
		nativeOnResume(activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		nativeOnPause(activity.getLocalClassName());
	}

	private static native void nativeOnResume(String page);

	private static native void nativeOnPause(String page);
}
