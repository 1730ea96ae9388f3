/*
 * Enums naming user-system actions, result codes and pay types passed between Java and native.
 */
package com.veltevio.jni.usersystem;

public interface UserSystemConfig {

	enum USAction {
		kActionLogin, kActionLogout, kActionPay, kActionExtraApi
	}

	enum USStatusCode {
		kStatusSuccess, kStatusFail
	}

	enum USPayType {
	}
}
