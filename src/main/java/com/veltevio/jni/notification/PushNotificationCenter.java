/*
 * Keeps the local notifications the game adds as two parallel lists, text and delay in seconds,
 * paired by index. switchToBackstage turns every entry into an alarm timed from the moment it
 * runs, and AlarmReceiver posts the notification when the alarm fires. toStopNotification cancels
 * those alarms and clears the app's shown notifications, so stored entries are scheduled again on
 * each trip to the background.
 */
package com.veltevio.jni.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.FRBaseActivity;

import org.cocos2dx.lib.Cocos2dxPushDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's local notifications, schedules them when the game goes to the background and
 * cancels them when it comes back.
 */
public class PushNotificationCenter implements Cocos2dxPushDelegate {

	private static PushNotificationCenter sInstance;

	private final List<String> mTexts = new ArrayList<String>();
	private final List<Integer> mDelays = new ArrayList<Integer>();

	public static PushNotificationCenter getInstance() {
		if (sInstance == null) {
			sInstance = new PushNotificationCenter();
		}
		return sInstance;
	}

	@Override
	public void addLocalNotification(String text, int delaySeconds) {
		mTexts.add(text);
		mDelays.add(delaySeconds);
	}

	/**
	 * The list index is the broadcast's request code and later the notification id. PendingIntents
	 * match on target and request code, not extras, so toStopNotification can rebuild one to
	 * cancel it, and FLAG_UPDATE_CURRENT refreshes the text when an index is scheduled again.
	 */
	private static PendingIntent getAlarmIntent(Context context, int index, String text) {
		Intent intent = new Intent(context, AlarmReceiver.class).putExtra("text", text).putExtra("index", index);
		return PendingIntent.getBroadcast(context, index, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public void switchToBackstage() {
		Context context = FRBaseActivity.getContext();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < mTexts.size(); i++) {
			// A delay of 60 gives now plus 60000 ms; multiplying by 1000L keeps the product a
			// long, so large delays do not wrap around as int.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mDelays.get(i) * 1000L,
					getAlarmIntent(context, i, mTexts.get(i)));
		}
	}

	public static void toStopNotification(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		List<String> texts = getInstance().mTexts;
		for (int i = 0; i < texts.size(); i++) {
			alarmManager.cancel(getAlarmIntent(context, i, texts.get(i)));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * Posts the notification when its alarm fires; a tap opens the game.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A tap opens the app through its launcher intent. The notification id is the alarm's
			// index, so a later alarm with the same index replaces the shown one.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
					.setContentText(intent.getStringExtra("text"))
					.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.setAutoCancel(true)
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
					.notify(intent.getIntExtra("index", 0), notification);
		}
	}
}
