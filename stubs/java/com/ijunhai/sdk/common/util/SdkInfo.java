// Stand-in for the Junhai SDK's configuration: the game id that the SDK was set up with.
package com.ijunhai.sdk.common.util;

public class SdkInfo {
	private static SdkInfo sInstance;

	public static SdkInfo getInstance() {
		if (sInstance == null) {
			sInstance = new SdkInfo();
		}
		return sInstance;
	}

	public String getGameId() {
		return "100";
	}
}
