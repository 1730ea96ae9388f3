/*
 * Lazily created singleton that passes log messages to the native user system as JSON through
 * UserSystemCallback, using kActionExtraApi with success status. init must supply the Activity
 * before ShowMessage, which uses it for a Toast.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {
	
	static LogConfig lc = null;
	
	private String TAG = "cocos2d-x debug(java)";
	
	private Activity act = null;
	
	public static LogConfig getInstance()
	{
		if(lc == null) {
			lc = new LogConfig();
		}
		
		return lc;
	}
	
	public void init(Activity act) {
		this.act = act;
	}
	
	/**
	 * Sends {"exceptions": message}, while ReportStep sends {"steps": msg}; the Toast text is
	 * fixed and does not include the message.
	 */
	public void ShowMessage(String message) {
		// 显示log
		Log.e(TAG, message);
		Toast.makeText(act, "尚未初始化成功", Toast.LENGTH_LONG).show();
		
		JSONObject json=new JSONObject();
		try{
			json.put("exceptions", message);
			UserSystemCallback.getInstance().nativeCallback(UserSystemConfig.USAction.kActionExtraApi,
					UserSystemConfig.USStatusCode.kStatusSuccess, json.toString());
		}catch(JSONException e1){
			Log.e(TAG, e1.toString());
		}
	}

	public void ReportStep(String msg) {
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("steps", msg);
			UserSystemCallback.getInstance().nativeCallback(UserSystemConfig.USAction.kActionExtraApi,
				UserSystemConfig.USStatusCode.kStatusSuccess, json.toString());
		} catch (JSONException jsonE) {
			jsonE.printStackTrace();
		}
	}
}
