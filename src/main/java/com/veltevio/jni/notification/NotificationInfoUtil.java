/*
 * Wraps the private "notification_info" preferences to hold one alert under a single key; every
 * instance reads the same file, so a value set through one is seen by the next.
 */
package com.veltevio.jni.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push alert that FRBaseActivity shows on resume.
 */
public class NotificationInfoUtil {

	private SharedPreferences mPreferences;

	private NotificationInfoUtil(Context context) {
		mPreferences = context.getSharedPreferences("notification_info", Context.MODE_PRIVATE);
	}

	public static NotificationInfoUtil shareNotificationInfoUtil(Context context) {
		return new NotificationInfoUtil(context);
	}

	/**
	 * Returns "" when no alert is stored.
	 */
	public String getJPushAlert() {
		return mPreferences.getString("jpush_alert", "");
	}

	public void setJPushAlert(String alert) {
		// commit writes before returning, so a read right after sees the new value.
		mPreferences.edit().putString("jpush_alert", alert).commit();
	}
}
