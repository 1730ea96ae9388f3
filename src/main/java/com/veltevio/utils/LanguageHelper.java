/*
 * Looks up string resources by name through a context that initFromJava must set first.
 */
package com.veltevio.utils;

import android.content.Context;

public class LanguageHelper {

	private static Context sContext;

	public static void initFromJava(Context context) {
		sContext = context;
	}

	/**
	 * Reads the string resource "pelvero_" + key.
	 */
	public static String getString(String key) {
		return getNoPrefixString("pelvero_" + key);
	}

	public static String getNoPrefixString(String key) {
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return sContext.getString(sContext.getResources().getIdentifier(key, "string", sContext.getPackageName()));
	}
}
