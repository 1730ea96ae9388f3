/*
 * Keeps one user system in a lazily created singleton and forwards each static call to it. load
 * must run first: it builds UserSystem, gives it the activity and starts its SDK; before that,
 * every forwarding method throws a NullPointerException.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;

import com.veltevio.jni.usersystem.implement.UserSystem;

/**
 * Loads the user system; its static methods are what the native side calls.
 */
public class UserSystemManager {

	private static UserSystemManager sInstance;

	/**
	 * Null until load runs.
	 */
	UserSystemBase mUserSystem;

	public static UserSystemManager sharedInstance() {
		if (sInstance == null) {
			sInstance = new UserSystemManager();
		}
		return sInstance;
	}

	/**
	 * Calling load again replaces the user system with a fresh one and runs initSDK again.
	 */
	public void load(Activity activity) {
		mUserSystem = new UserSystem();
		mUserSystem.mActivity = activity;
		mUserSystem.initSDK();
	}

	public static void login() {
		sharedInstance().mUserSystem.login();
	}

	public static void logout() {
		sharedInstance().mUserSystem.logout();
	}

	public static void purchase(ProductInfo info, UserSystemConfig.USPayType type) {
		sharedInstance().mUserSystem.purchase(info, type);
	}

	public static void extraAPI(int extra, String mes) {
		sharedInstance().mUserSystem.extraAPI(extra, mes);
	}

	public static void update(String args) {
		sharedInstance().mUserSystem.update(args);
	}

	public static String getAgent() {
		return sharedInstance().mUserSystem.getAgent();
	}

	public static boolean hasUserCenter() {
		return sharedInstance().mUserSystem.hasUserCenter();
	}

	public static void openUserCenter() {
		sharedInstance().mUserSystem.openUserCenter();
	}

	public static UserSystemConfig.USPayType[] getSupportPayType() {
		return sharedInstance().mUserSystem.getSupportPayType();
	}
}
