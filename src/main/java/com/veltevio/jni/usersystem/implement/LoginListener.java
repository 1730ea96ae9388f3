/*
 * Singleton that receives the channel SDK's login, account-switch and logout callbacks and
 * forwards them to the native layer through UserSystemCallback. A successful login sends a JSON
 * object with the URL-encoded uid and session id. Logout and account switch clear UserSystem's
 * logout and retry state before posting kActionLogout. init must supply the Activity that
 * switchAccount uses.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;
import android.util.Log;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.ijunhai.sdk.common.util.SdkInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.exception.JunhaiRuntimeException;

public class LoginListener implements UserSystemConfig, IAccountActionListener, IDispatcherCb{
	
	final private String TAG = "cocos2d-x debug(java)";
	
	static LoginListener sInstance = null;
	
	private Activity mActivity = null;
	
	/**
	 * 单例方法获取LoginListener实例
	 */
	public static LoginListener getInstance() {
		if (sInstance == null) {
			sInstance = new LoginListener();
		}
		
		return sInstance;
	}
	
	/**
	 * 初始化方法，需要传入Activity实例
	 */
	public void init(Activity act) {
		mActivity = act;
	}
	
	/*
	 * SDK登录返回结果处理，成功后将信息回调给Native层
	 */
	@Override
	public void onFinished(int retCode, JSONObject json) {
		
		try {
			// retCode 0 is success; any other code is only logged and nothing reaches the native
			// layer.
			if (retCode == 0) {
				Log.i(TAG, "登陆成功!");
				
				// A missing key throws JSONException and a non-string value throws
				// ClassCastException; the outer catches log both.
				String uid = (String)json.get("uid");
				String sessionId = (String)json.get("session_id");
				String others = (String)json.get("others");
				String channel = (String)json.get("channel");
				String game_id = SdkInfo.getInstance().getGameId();
				
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("us_type", "junhai");				
					jsonObject.put("game_id",game_id);
					jsonObject.put("channel_id", channel);				
					// The one-argument URLEncoder.encode is used, so for example a space becomes
					// "+".
					jsonObject.put("acode", URLEncoder.encode(uid));
					jsonObject.put("tokenKey", URLEncoder.encode(sessionId));

					UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin,
																	USStatusCode.kStatusSuccess,
																	jsonObject.toString());
					
				} catch (JSONException e) {
					Log.e(TAG, "json异常,登陆失败!");
					e.printStackTrace();
					
				}
			}else {
				Log.e(TAG, "登陆失败! " + retCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "parse login response exception");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "login exception");
		}
	}

	@Override
	public void preAccountSwitch() {
		Log.e(TAG, "preAccountSwitch");
	}

	/**
	 * 账号切换，登出回调，需要到账号中心重新走登录
	 */
	@Override
	public void afterAccountSwitch(int code, JSONObject json) {
		try {
			// When the channel supports switching, logout is reported only after switchAccount
			// calls back with code 0; otherwise it is reported at once.
			if (ChannelInterface.isSupportSwitchAccount()) {
				Log.i(TAG, "渠道支持切账号");
				ChannelInterface.switchAccount(mActivity, new IDispatcherCb() {
					@Override
					public void onFinished(int code, JSONObject json) {
						Log.d(TAG, "切换结果code=" + code + ", json=" + json);
						if (code == 0) {
							Log.d(TAG, "switch account ok");
							// Resets the same three UserSystem fields as onAccountLogout before
							// telling the native layer to log out.
							UserSystem.logoutFromSDK = true;
							UserSystem.isRetrying = false;
							UserSystem.retryTimes = 0;
							UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogout,
									USStatusCode.kStatusSuccess, "logout");
						} else {
							Log.d(TAG, "switch account fail");
						}
					}
				});
			}else {
				Log.i(TAG, "isSupportSwitchAccount false");
				UserSystem.logoutFromSDK = true;
				UserSystem.isRetrying = false;
				UserSystem.retryTimes = 0;
				UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogout,
						USStatusCode.kStatusSuccess, "logout");
			}
		}catch (JunhaiRuntimeException e){
			// Sends the exception text to LogConfig, which shows a toast and reports it through
			// kActionExtraApi.
			LogConfig.getInstance().ShowMessage(e.getMessage());
		}
	}

	/***
	 * SDK账号登出回调，通知Native层登出
	 */
	@Override
	public void onAccountLogout() {
		Log.e(TAG, "onAccountLogout");
		UserSystem.logoutFromSDK = true;
		UserSystem.isRetrying = false;
		UserSystem.retryTimes = 0;
		UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogout,
														USStatusCode.kStatusSuccess,
														"logout");
	}

	/**
	 * 游客绑定回调，不做处理
	 */
	@Override
	public void onGuestBind(JSONObject json){}
}
