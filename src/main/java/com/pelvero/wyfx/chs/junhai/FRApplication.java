/*
 * Application object that loads the game's native libraries, starts crash reporting, and acts as
 * the Cocos2d-x app delegate for keys and memory pressure. FanRen registers itself through
 * setActivity, and both the back-key exit flow and the confirmation dialog use that stored
 * activity. A back press is debounced and then passed to ChannelInterface.exit. Its callback
 * either ends the game directly, keeps playing, or falls back to showDialog, whose confirm button
 * ends the game. Low-memory trim notifications go on to native code.
 */
package com.pelvero.wyfx.chs.junhai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.veltevio.jni.usersystem.implement.LogConfig;
import com.veltevio.utils.UtilsHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxBaseAppInterface;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChameleonApplication;
import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.exception.JunhaiRuntimeException;

public class FRApplication extends ChameleonApplication implements Cocos2dxBaseAppInterface {
    /**
     * Set by setActivity and null until then, so showDialog and the exit callback need
     * FanRen.onCreate to have run first.
     */
    Activity mActivity;
    /**
     * Uptime of the last accepted back press; presses that are ignored do not update it.
     */
    private long lastBackTime = 0L;
    private String TAG = "cocos2d-x debug(java)";

    static {
        // Runs once when the class loads, so both libraries are present before any native call;
        // fanren loads before joyaudiosdk.
        System.loadLibrary("fanren");
        System.loadLibrary("joyaudiosdk");
    }


    static FRApplication sharedApplication = null;

    /**
     * 获取Application单例对象
     *
     * @return 返回值类型是Application
     */
    public static FRApplication sharedApplication() {
        if (sharedApplication == null) {
            sharedApplication = new FRApplication();
        }
        return sharedApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up after the base onCreate, once the application context is
        // available.
        CrashReport.initCrashReport(getApplicationContext(), "900022357", false);
    }
    public void setActivity(Activity activity){
        mActivity = activity;
    }

    @Override
    public void beforeDestroy() {
    }

    /**
     * Confirm runs the same shutdown as the channel exit path, channel onDestroy and then native
     * end, while cancel only dismisses; it needs mActivity to be set.
     */
    protected void showDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        Log.e(TAG, "退出回调 showDialog");
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        ChannelInterface.onDestroy(mActivity);
                        Cocos2dxHelper.nativeEnd();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onKeyUp(int pKeyCode, KeyEvent pKeyEvent) {
        // Consumes every key-up, so none reach default handling.
        return true;
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        boolean handled = true;
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            long time = SystemClock.uptimeMillis();
            // A press less than 500 ms after the last accepted one is swallowed. For example,
            // after a press accepted at 1000 ms, one at 1300 is dropped, and one at 1600 passes
            // because 600 is not under 500.
            if (time - lastBackTime < 500) {
                Log.e(TAG, "点太快了!");
                return handled;
            }
            lastBackTime = time;

            try {
                ChannelInterface.exit(mActivity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int code, JSONObject data) {
                        if (code == 25) {//渠道自带退出界面
                            // 33 is both the continue value and the default when content is
                            // absent, so a missing field keeps the game running.
                            int continueGame = data.optInt("content", 33);
                            if (continueGame == 33) {
                                Log.e(TAG, "continue game");
                            } else {
                                // Marks FanRen as destroyed so its onResume stops forwarding to
                                // the channel, then shuts down the channel and the native engine.
                                Log.e(TAG, "退出回调 EXIT_WITH_UI");
                                ((FanRen) mActivity).setIsDestroy(true);
                                ChannelInterface.onDestroy(mActivity);
                                Cocos2dxHelper.nativeEnd();
                            }

                        } else if (code == 26) {
                            // Code 26 and every other code fall back to the app's own confirmation
                            // dialog.
                            showDialog();
                        } else {
                            showDialog();
                        }
                    }
                });
            } catch (JunhaiRuntimeException ex) {
                // If exit throws, the message is shown and the back key is reported as unhandled.
                LogConfig.getInstance().ShowMessage(ex.getMessage());
                handled = false;
            }
        } else {
            // Keys other than back are left to default handling.
            handled = false;
        }


        return handled;
    }




    @Override
    public void onTrimMemory(int level ){
        // Other levels are ignored.
        if( level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ){//内存紧张时通知native层
            UtilsHelper.nativeMemoryWaring();
        }
        
    }

}
