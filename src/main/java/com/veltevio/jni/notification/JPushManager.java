/*
 * Starts the JPush SDK with a stored context, so setJPushContext must be called before initJPush.
 */
package com.veltevio.jni.notification;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushManager {

	private static Context sContext;

	public static void setJPushContext(Context context) {
		sContext = context;
	}

	public static void initJPush() {
		JPushInterface.init(sContext);
	}
}
