// Stand-in for the Cocos2d-x engine's helper: keeps what the game hands the engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

public class Cocos2dxHelper {
	private static Activity sActivity;
	private static Cocos2dxBaseAppInterface sAppDelegate;
	private static Cocos2dxPushDelegate sPushDelegate;

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	public static void setAppDelegate(Cocos2dxBaseAppInterface delegate) {
		sAppDelegate = delegate;
	}

	public static Cocos2dxBaseAppInterface getAppDelegate() {
		return sAppDelegate;
	}

	public static void setPushDelegate(Cocos2dxPushDelegate delegate) {
		sPushDelegate = delegate;
	}

	/** The engine hands a local notification of the game to the push delegate. */
	public static void addLocalNotification(String text, int delaySeconds) {
		sPushDelegate.addLocalNotification(text, delaySeconds);
	}

	public static void setResourceDirname(String dirname) {
		Log.i("Cocos2dxHelper", "setResourceDirname " + dirname);
	}

	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return sActivity.getFilesDir().getPath();
	}

	/** Ends the game. */
	public static void nativeEnd() {
		sActivity.finish();
	}
}
