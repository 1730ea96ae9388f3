/*
 * Subclasses implement SDK setup, login, logout, user center and payment; update and extraAPI only
 * log unless overridden.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.util.Log;

/**
 * What every user system does for the game. UserSystemManager creates it and hands the calls on.
 */
public abstract class UserSystemBase {

	/**
	 * UserSystemManager.load sets this before initSDK runs, so subclasses can use it from initSDK
	 * on.
	 */
	protected Activity mActivity;
	protected boolean isDebugMode = false;

	public abstract void initSDK();

	public abstract void login();

	public abstract void logout();

	public abstract boolean hasUserCenter();

	public abstract void openUserCenter();

	public abstract UserSystemConfig.USPayType[] getSupportPayType();

	public abstract String getAgent();

	public abstract void purchase(ProductInfo info, UserSystemConfig.USPayType type);

	public void update(String args) {
		LogD("update " + args);
	}

	public void extraAPI(int extra, String mes) {
		LogD("extraAPI " + extra + " " + mes);
	}

	/**
	 * Subclasses and the default update and extraAPI all log through here under one tag.
	 */
	public void LogD(String msg) {
		Log.d("UserSystem", msg);
	}
}
