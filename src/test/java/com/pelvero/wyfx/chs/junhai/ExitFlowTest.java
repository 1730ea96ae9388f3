/*
 * Robolectric tests of how FanRen's back key and lifecycle reach the channel SDK. A confirm dialog
 * or the channel's exit reply decides whether the game ends, quick repeat presses are partly
 * swallowed, and an uninitialised channel blocks exit and reports lifecycle calls to native. Each
 * test starts a fresh app through TestApp.
 */
package com.pelvero.wyfx.chs.junhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import prj.chameleon.channelapi.ChannelInterface;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    /**
     * Moving the clock on a second before each press keeps presses apart, so none is treated as a
     * quick repeat.
     */
    private static boolean press(Activity activity, int keyCode) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Keeps the first word of each ChannelInterface log message, the name of the call, in the
     * order logged.
     */
    private static List<String> calls() {
        return TestApp.logs("ChannelInterface").stream().map(m -> m.split(" ")[0]).toList();
    }

    /**
     * With no exit reply set, back returns true and opens the app's own confirm dialog; cancel
     * keeps the game, and confirm finishes it and passes onDestroy to the channel.
     */
    @Test
    public void backShowsTheConfirmDialogWhenTheChannelHasNoExitScreen() {
        FanRen activity = TestApp.start().get();
        assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(calls().contains("onDestroy") && activity.isFinishing());
    }

    @Test
    public void channelExitScreenContinuesOrEndsTheGame() throws Exception {
        ActivityController<FanRen> controller = TestApp.start();
        FanRen activity = controller.get();
        // answer sets the channel's reply to exit; the empty reply and content 33 both leave the
        // game running, and content 1 ends it.
        ChannelInterface.answer("exit", 25, new JSONObject());
        press(activity, KeyEvent.KEYCODE_BACK);
        ChannelInterface.answer("exit", 25, new JSONObject("{content:33}"));
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing() || calls().contains("onDestroy"));

        ChannelInterface.answer("exit", 25, new JSONObject("{content:1}"));
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(calls().contains("onDestroy") && activity.isFinishing());
        // Clearing the log lets the next check see only calls made after finishing; a finished
        // activity's resume must no longer reach the channel.
        ShadowLog.clear();
        controller.pause().resume();
        assertFalse(calls().contains("onResume"));
    }

    @Test
    public void fastSecondBackOtherKeysAndUninitialisedExit() {
        FanRen activity = TestApp.start().get();
        assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Three presses, the last two 400 ms apart, reach exit only twice, so one of the quick
        // presses is swallowed while still returning true.
        assertEquals(2, calls().stream().filter("exit"::equals).count());

        FRApplication app = FRApplication.sharedApplication();
        assertFalse(app.onKeyDown(KeyEvent.KEYCODE_A, null));
        assertTrue(app.onKeyUp(KeyEvent.KEYCODE_A, null));
        // An init reply of 1 makes the next start count as uninitialised, so back returns false
        // and a toast explains why.
        ChannelInterface.answer("init", 1, new JSONObject());
        TestApp.start();
        assertFalse(FRApplication.sharedApplication().onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("尚未初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleReachesTheChannel() {
        ActivityController<FanRen> controller = TestApp.start();
        controller.windowFocusChanged(true).newIntent(new Intent()).pause().stop().restart().resume();
        shadowOf(controller.get()).callOnActivityResult(5, Activity.RESULT_OK, null);
        controller.destroy();
        // The expected order is init and listener setup, then each lifecycle step, including start
        // and resume again after restart, then the forwarded activity result and destroy.
        assertEquals(Arrays.asList("init", "setExtraActionListener", "onCreate", "onStart", "onResume", "onWindowFocusChanged",
                "onNewIntent", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onActivityResult", "onDestroy"), calls());

        ChannelInterface.answer("init", 1, new JSONObject());
        TestApp.start().newIntent(new Intent());
        // When uninitialised, onNewIntent does not reach the channel; native gets a successful
        // extra-API callback carrying the error as JSON.
        assertEquals("nativeCallback kActionExtraApi kStatusSuccess {\"exceptions\":\"onNewIntent: sdk not initialized\"}",
                TestApp.last("native"));
    }
}
