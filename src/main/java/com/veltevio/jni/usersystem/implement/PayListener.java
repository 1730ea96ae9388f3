/*
 * Turns the pay SDK's finish callback into a kActionPay result for native, sent with whatever
 * order id UserSystem.ordId holds at that moment; the JSON is only logged.
 */
package com.veltevio.jni.usersystem.implement;

import android.util.Log;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;

import org.json.JSONObject;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * SDK支付结果回调，将订单号和结果通知Native层
 */
public class PayListener implements UserSystemConfig, IDispatcherCb {

	static PayListener sInstance = null;

	public static PayListener getInstance() {
		if (sInstance == null) {
			sInstance = new PayListener();
		}
		return sInstance;
	}

	/**
	 * Implementing UserSystemConfig is what lets USAction and USStatusCode appear unqualified
	 * here.
	 */
	@Override
	public void onFinished(int retCode, JSONObject json) {
		Log.i("cocos2d-x debug(java)", "pay result " + retCode + " " + json);
		// Only code 0 counts as paid.
		UserSystemCallback.getInstance().nativeCallback(USAction.kActionPay,
				retCode == 0 ? USStatusCode.kStatusSuccess : USStatusCode.kStatusFail, UserSystem.ordId);
	}
}
