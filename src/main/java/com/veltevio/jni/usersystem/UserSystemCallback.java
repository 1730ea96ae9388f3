/*
 * Shared holder for the native method that reports user-system results; callers reach it through
 * getInstance.
 */
package com.veltevio.jni.usersystem;

public class UserSystemCallback {

	private static UserSystemCallback sInstance;

	public static UserSystemCallback getInstance() {
		if (sInstance == null) {
			sInstance = new UserSystemCallback();
		}
		return sInstance;
	}

	public native void nativeCallback(UserSystemConfig.USAction action, UserSystemConfig.USStatusCode code, String msg);
}
