/*
 * Installs one shared handler as the process-wide default for uncaught exceptions and remembers
 * the previous default so it still runs after logging.
 */
package com.veltevio.jni.exceptionhandler;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was set before.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

	private static JavaCrashHandler sInstance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static JavaCrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new JavaCrashHandler();
		}
		return sInstance;
	}

	public void init(Context context) {
		// Skipping when already installed keeps mDefaultHandler from pointing at this handler,
		// which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("JavaCrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
