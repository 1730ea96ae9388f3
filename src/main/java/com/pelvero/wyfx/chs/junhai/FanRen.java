/*
 * Main game activity that wires itself into the Cocos2d-x helper, the application delegate and the
 * user system. It then forwards each lifecycle, intent, result and focus event to
 * ChannelInterface. Channel errors arrive as JunhaiRuntimeException and are shown through
 * LogConfig. The isDestroy flag is set from FRApplication's exit path, and once it is set onResume
 * no longer resumes the channel.
 */
package com.pelvero.wyfx.chs.junhai;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veltevio.FRBaseActivity;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.jni.usersystem.implement.LogConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.exception.JunhaiRuntimeException;

public class FanRen extends FRBaseActivity {
    private String TAG = "cocos2d-x debug(java)";
    /**
     * Changed only through setIsDestroy; once true, onResume skips the channel call.
     */
    private boolean isDestroy = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cocos2dxHelper receives the activity and the delegate first, then FRApplication receives
        // the activity that its exit flow and dialog depend on.
        Cocos2dxHelper.setActivity(this);
        Cocos2dxHelper.setAppDelegate(FRApplication.sharedApplication());
        FRApplication.sharedApplication().setActivity(this);
        // LogConfig is initialised here, before the channel handlers below show errors through it.
        LogConfig.getInstance().init(this);
        try {
            // A failed load is only printed, and creation carries on.
            UserSystemManager.sharedInstance().load(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent whether or not the load succeeded.
        Cocos2dxNotificationCenter.getInstance().dispatchEvent("NATIVE_LOADER_FINISH");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        ChannelInterface.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        ChannelInterface.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the exit path sets isDestroy, resume is only logged.
        if(isDestroy){
            Log.e(TAG, "onResume-isDestroy!");
        }else {
            Log.e(TAG, "onResume");
            ChannelInterface.onResume(this, new IDispatcherCb() {
                @Override
                public void onFinished(int code, JSONObject data) {
                }
            });
        }
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        // Pause and stop reach the channel before the base class runs, the reverse of the order
        // used for start, restart and resume.
        ChannelInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        ChannelInterface.onStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Channel teardown follows the base onDestroy; the exit paths in FRApplication also call
        // ChannelInterface.onDestroy before ending the engine.
        ChannelInterface.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A channel error is shown to the user instead of escaping from the callback.
            ChannelInterface.onNewIntent(this, intent);
        }catch(JunhaiRuntimeException e){
            LogConfig.getInstance().ShowMessage(e.getMessage());}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
        }catch(JunhaiRuntimeException e){
            LogConfig.getInstance().ShowMessage(e.getMessage());
        }
    }

    /**
     * Opens the channel's user center; the callback ignores the result.
     */
    private void openUserCenter() {
        try {
            ChannelInterface.openUserCenter(this, new IDispatcherCb() {
                @Override
                public void onFinished(int code, JSONObject data) {
                }
            });
        }catch(JunhaiRuntimeException e){
            LogConfig.getInstance().ShowMessage(e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // Focus changes reach the channel after the base class; the result callback is empty.
            ChannelInterface.onWindowFocusChanged(this, hasFocus, new IDispatcherCb() {
                @Override
                public void onFinished(int code, JSONObject data) {
                }
            });
        }catch(JunhaiRuntimeException e){
            LogConfig.getInstance().ShowMessage(e.getMessage());
        }
    }


    public void setIsDestroy(boolean data){
        isDestroy = data;
    }

}
