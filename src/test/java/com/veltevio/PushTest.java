/*
 * Robolectric tests of the push paths: JPush started with the activity, and the stored push alert
 * shown on each resume until confirmed. Local notifications become alarms when the game goes to
 * the background, are shown when they fire and are cleared on return.
 */
package com.veltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.pelvero.wyfx.chs.junhai.FanRen;
import com.pelvero.wyfx.chs.junhai.TestApp;
import com.veltevio.jni.notification.NotificationInfoUtil;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void startRunsThePushSdkWithTheActivity() {
        FanRen activity = TestApp.start().get();
        // The JPush log message names the context it got, so this checks that the activity itself
        // was passed.
        assertEquals("init " + activity, TestApp.last("JPushInterface"));
    }

    @Test
    public void storedAlertShowsOnEachResumeUntilConfirmed() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationInfoUtil.shareNotificationInfoUtil(app).setJPushAlert("活动开始了");
        ActivityController<FanRen> controller = TestApp.start();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("活动开始了", shadowOf(dialog).getMessage().toString());
        // Back cannot cancel the alert, and dismissing it without confirming keeps it stored, so
        // the next resume shows it again.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.dismiss();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming clears the stored alert, so no dialog may appear on the following resume.
        assertEquals("", NotificationInfoUtil.shareNotificationInfoUtil(app).getJPushAlert());

        // reset forgets earlier dialogs, so null below means none was shown on this resume.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alertWaitsForTheHandlerWhenResumedBeforeTheNativeLoaderFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationInfoUtil.shareNotificationInfoUtil(app).setJPushAlert("活动开始了");
        // Clearing the static handler recreates a resume that comes before the handler exists; the
        // alert must still appear once realInit has run and the activity resumes.
        FRBaseActivity.sHandler = null;
        ActivityController<FRBaseActivity> controller = Robolectric.buildActivity(FRBaseActivity.class).setup();
        controller.get().realInit();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("活动开始了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void localNotificationsFireInTheBackgroundAndStopOnReturn() throws Exception {
        ActivityController<FanRen> controller = TestApp.start();
        Context app = RuntimeEnvironment.getApplication();
        Cocos2dxHelper.addLocalNotification("体力已满", 60);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        controller.pause().stop();
        // While the activity manager still lists the app's process, stopping does not count as
        // going to the background and schedules nothing.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        controller.restart().resume();
        // An empty process list lets the next stop count as background, so the 60-second
        // notification becomes an alarm.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        controller.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm was set at now plus 60000 ms; checking against 55000 leaves room for time
        // passing between scheduling and this check.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 55000);
        // Firing the alarm runs AlarmReceiver, which posts the text as a notification.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("体力已满", shadowOf(shown).getContentText().toString());

        controller.restart().resume();
        // Returning cancels the pending alarm and removes the shown notification.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
