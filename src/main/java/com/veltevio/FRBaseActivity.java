/*
 * Connects a Cocos2dxActivity game to Java-side helpers, push notifications, a text input panel
 * and a photo pick, camera and crop flow. onCreate sets up the helpers and registers realInit for
 * the "NATIVE_LOADER_FINISH" event. realInit then creates the static sHandler, through which later
 * UI work runs. Activity results and static calls such as showTextInput post messages to sHandler,
 * whose handleMessage builds dialogs and the panel and drives the crop steps. The static fields
 * sContext, sHandler, mTextInput and sCropUri carry state between the static and instance paths.
 */
package com.veltevio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.jni.analyze.JHStatJNIWrapper;
import com.veltevio.jni.camera.CameraManager;
import com.veltevio.jni.exceptionhandler.JavaCrashHandler;
import com.veltevio.jni.exceptionhandler.NativeCrashHandler;
import com.veltevio.jni.notification.JPushManager;
import com.veltevio.jni.notification.NotificationInfoUtil;
import com.veltevio.jni.notification.PushNotificationCenter;
import com.veltevio.utils.Constants;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.MemoryInfoHelper;
import com.veltevio.utils.UtilsHelper;
import com.veltevio.view.textinput.TextInputPanel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import joy.audio.JoyAudioLibJNIWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNotificationCenter;

@SuppressLint("HandlerLeak")
public class FRBaseActivity extends Cocos2dxActivity implements
		Constants {

	/**
	 * Default name; getAppName falls back to this same value when the field is set to null or
	 * empty.
	 */
	String appName = "我欲封仙";
	/**
	 * Image handed to cropPicture: the album URI after a photo-album result, null after a camera
	 * result, read when MSG_CROP_SHOULD_START arrives.
	 */
	private static Uri sCropUri = null;
	
	/**
	 * Holds the latest push alert so the confirm button's listener can dismiss it.
	 */
	private AlertDialog alertDialog = null;
	
	// handler message codes
	protected static final int MSG_SHOW_TEXT_INPUT = 1;
	protected static final int MSG_SHOW_JPUSH_DIALOG = 2;
	/**
	 * Codes 3 to 6 form the crop sequence: album or camera result, one-second delay, crop start,
	 * crop result.
	 */
	protected static final int MSG_PHOTO_ALBUM_CALLBACK = 3;
	protected static final int MSG_CAMERA_CALLBACK = 4;
	protected static final int MSG_CROP_CALLBACK = 5;
	protected static final int MSG_CROP_SHOULD_START = 6;
	
	/**
	 * Null until realInit runs initHandler; the no-argument Handler binds to the Looper of the
	 * thread that runs initHandler.
	 */
	public static Handler sHandler;
	protected static TextInputPanel mTextInput;
	
	private UtilsHelper mUtilsHelper;
	
	protected static Context sContext;

	/**
	 * Waits one second off the handler thread, then posts MSG_CROP_SHOULD_START, so the progress
	 * dialog stays up until the crop starts; if interrupted, nothing is posted and the dialog
	 * stays shown.
	 */
	public class CropThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				sHandler.sendEmptyMessage(MSG_CROP_SHOULD_START);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created in initHelpers, shown after an OK album or camera result and dismissed on
	 * MSG_CROP_SHOULD_START or MSG_CROP_CALLBACK.
	 */
	private static ProgressDialog sCropDialog = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("crop_debug", "requestCode = " + requestCode + " | data == null? " + (data == null));
		
		// Request 997 forwards the result code and the picked URI (null when no Intent came back),
		// 998 forwards only the result code, and 999 posts the crop message whatever the result
		// code.
		switch (requestCode) {
		case 997: {
			Message msg = new Message();
			msg.what = MSG_PHOTO_ALBUM_CALLBACK;
			msg.arg1 = resultCode;
			msg.obj = data == null ? null : data.getData();
			sHandler.sendMessage(msg);
			break;
		}
		case 998: {
			Message msg = new Message();
			msg.what = MSG_CAMERA_CALLBACK;
			msg.arg1 = resultCode;
			sHandler.sendMessage(msg);
			break;
		}
		case 999: {
			sHandler.sendEmptyMessage(MSG_CROP_CALLBACK);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void realInit() {
		// Native setup runs first. sHandler is created only in initHandler, so onActivityResult
		// and showTextInput depend on realInit having run.
		super.realInit();
		this.mUtilsHelper.initNative();
		this.initHandler();
		this.initPush();
		this.checkOldFiles();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sContext = this;
		
		initHelpers();
		
		// The name joins a language string and the package name, e.g. suffix "x" and package
		// "com.a" give "wyfx_x_com.a_res"; getAbsolutePathOnExternalStorage builds the same name.
		Cocos2dxHelper.setResourceDirname(String.format("wyfx_%s_%s_res", LanguageHelper.getNoPrefixString("game_agent_suffix"),
				getApplicationContext().getPackageName())); //add bundle identifier to distinct different app
		
		try {
			// getMethod finds only public methods, so realInit must stay public; if the lookup
			// fails it is only logged and realInit is never called.
			Method callback = FRBaseActivity.class.getMethod("realInit");
			Cocos2dxNotificationCenter.getInstance().addEventListener(this, "NATIVE_LOADER_FINISH", callback);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Cleared in onStop once the process leaves the foreground, and set again on the next
	 * onResume, so notifications are stopped once for each return.
	 */
	private boolean isAppForeground = true;

	@Override
	protected void onResume() {
		super.onResume();

		// An empty string means no pending alert.
		String jpush = NotificationInfoUtil.shareNotificationInfoUtil(sContext).getJPushAlert();
		// Before realInit creates sHandler the alert stays stored for a later resume.
		if (!jpush.equals("") && sHandler != null) {
			Message msg = new Message();
			msg.obj = jpush;
			msg.what = MSG_SHOW_JPUSH_DIALOG;
			sHandler.sendMessage(msg);
		}

		if (!isAppForeground) {
			isAppForeground = true;
			PushNotificationCenter.toStopNotification(sContext);
		}
		
		JHStatJNIWrapper.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JHStatJNIWrapper.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A stopped activity alone does not mean the app left the foreground, so the process
		// importance is checked first.
		if (!isAppOnForeground()) {
			isAppForeground = false;
			PushNotificationCenter.getInstance().switchToBackstage();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * Looks for a running process named like the package with IMPORTANCE_FOREGROUND; returns false
     * when the system gives a null list.
     */
    public boolean isAppOnForeground() {
    	ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            	return true;
        return false;
    }
    
	/**
	 * Both accessors return the context stored in onCreate, which is null before it runs.
	 */
	public static Context getStaticContext() {
		return sContext;
	}

	public static Context getContext() {
		return sContext;
	}
	
	/**
	 * Runs in onCreate, before realInit, so the native and helper layers have the activity before
	 * the engine finishes loading.
	 */
	private void initHelpers() {
		JoyAudioLibJNIWrapper.sharedInstance().initFromJava(this);
		MemoryInfoHelper.initFromJava(this);
		NativeCrashHandler.initFromJava(this);
		CameraManager.initFromJava(this);
		LanguageHelper.initFromJava(this);
		JavaCrashHandler.getInstance().init(this);
		
		this.mUtilsHelper = new UtilsHelper(this);
		sCropDialog = new ProgressDialog(this);
	}
	
	private void initHandler() {
		sHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SHOW_TEXT_INPUT: {
					TextInputPanel.TextInputAttribute attr = (TextInputPanel.TextInputAttribute) msg.obj;
					mTextInput = new TextInputPanel(sContext, attr);
					mTextInput.show();
					break;
				}
				case MSG_PHOTO_ALBUM_CALLBACK:
					// On RESULT_OK the URI is stored and the delayed crop starts; any other code
					// is shown in the toast, e.g. "(0)" for RESULT_CANCELED.
					if (msg.arg1 == RESULT_OK) {
						sCropUri = (Uri) msg.obj;
						if (sCropUri != null)
							Log.e("cocos2d-x debug", "Uri info:  = " + sCropUri);
						sCropDialog.show();
						new CropThread().start();
					} else {
						UtilsHelper.makeToast(
								LanguageHelper.getString("camera_select_failed") + "(" + msg.arg1 + ")", 
								Toast.LENGTH_LONG);
					}
					break;
				case MSG_CAMERA_CALLBACK:
					if (msg.arg1 == RESULT_OK) {
						// The camera result carries no URI, so cropPicture receives null.
						sCropUri = null;
						sCropDialog.show();
						new CropThread().start();
					} else {
						UtilsHelper.makeToast(
								LanguageHelper.getString("camera_snap_failed") + "(" + msg.arg1 + ")", 
								Toast.LENGTH_LONG);
					}
					break;
				case MSG_CROP_SHOULD_START:
					sCropDialog.dismiss();
					// Crops to a 512 by 512 output.
					CameraManager.cropPicture(sCropUri, 512, 512);
					break;
				case MSG_CROP_CALLBACK:
					sCropDialog.dismiss();
					Log.e("cocos2d-x debug", "handling MSG_CROP_CALLBACK");
					// Tells the camera layer the capture finished, whatever result code the crop
					// activity returned.
					CameraManager.capturedNotify();
					break;
				case MSG_SHOW_JPUSH_DIALOG:
					AlertDialog.Builder aBuilder = new AlertDialog.Builder(sContext);
					// Not cancelable, so only confirm closes it; confirm also clears the stored
					// alert so a later onResume does not show it again.
					aBuilder.setCancelable(false);
	
					String jPushAlertString = (String) msg.obj;
					aBuilder.setTitle(LanguageHelper.getString("hint"))
							.setMessage(jPushAlertString)
							// Add Click Button
							.setPositiveButton(LanguageHelper.getString("confirm"),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											NotificationInfoUtil
													.shareNotificationInfoUtil(sContext).setJPushAlert("");
											FRBaseActivity.this.alertDialog.dismiss();
										}
									});
					alertDialog = aBuilder.create();
					alertDialog.show();
					break;
				}
			}
		};
	}
	
	/**
	 * Sets the push delegate before JPush starts; uses sContext, so it must follow onCreate.
	 */
	public void initPush() {
		Cocos2dxHelper.setPushDelegate(PushNotificationCenter.getInstance());
		
		JPushManager.setJPushContext(sContext);
		JPushManager.initJPush();
	}
	
	/**
	 * Deletes the "FanrenRes" directory under the engine's SD path on a new thread, so realInit
	 * does not wait for the deletion.
	 */
	public void checkOldFiles() {
		new Thread() {
			public void run() {
				UtilsHelper.removeDirectory(Cocos2dxHelper.getSDPath() + "/FanrenRes");
			}
		}.start(); // start check thread
	}
	
	/**
	 * Builds the attributes here and posts them, so the panel itself is created in handleMessage
	 * on the handler's thread; needs realInit to have created sHandler.
	 */
	public static void showTextInput(String originalText, String hintText,
			int maxLength, boolean isMultiLine) {
		TextInputPanel.TextInputAttribute attr = new TextInputPanel.TextInputAttribute(
				originalText, hintText, maxLength, isMultiLine);
		Message msg = new Message();
		msg.what = MSG_SHOW_TEXT_INPUT;
		msg.obj = attr;
		sHandler.sendMessage(msg);
	}
	
	/**
	 * These panel accessors act on the latest panel and do nothing when none exists; the getter
	 * returns 0 in that case.
	 */
	public static void closeTextInput() {
		if (mTextInput != null) {
			mTextInput.dismiss();
		}
	}
	
	public static void setTextInputReturnType(int type) {
		if (mTextInput != null) {
			mTextInput.setKeyBoardReturnType(type);
		}
	}
	
	public static int getTextInputReturnType() {
		return mTextInput != null ? mTextInput.getKeyBoardReturnType() : 0;
	}
	
	public static void setTextInputInputType(int type) {
		if (mTextInput != null) {
			mTextInput.setKeyBoardInputType(type);
		}
	}
	
	/**
	 * Uses external storage when it is mounted, otherwise the app's internal files directory.
	 */
	public String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		String sdCardPath;
		if (sdCardExist) {
			sdCardPath = Environment.getExternalStorageDirectory().toString();
		} else {
			sdCardPath = sContext.getFilesDir().toString();
		}
		return sdCardPath;
	}

	public void setAppName(String name) {
		this.appName = name; // 设置App名称
	}

	public String getAppName() {
		return appName != null && !appName.isEmpty() ? appName : "我欲封仙";
	}
	
	/**
	 * Returns the path with a trailing slash and calls mkdirs on each call, ignoring its result.
	 */
	public String getAbsolutePathOnExternalStorage() {
		String path = String.format("%s/%s/", getSDPath(), 
				String.format("wyfx_%s_%s_res", LanguageHelper.getNoPrefixString("game_agent_suffix"), 
						getApplicationContext().getPackageName()));
		
		File file = new File(path);
		file.mkdirs();
		
		return path;
	}
}
