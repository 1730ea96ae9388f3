/*
 * Reports whether an SDK initialisation succeeded or failed.
 */
package com.veltevio.jni.usersystem.implement;

public interface InitCallback {
	void onSuccess();

	void onFailed();
}
