// Stand-in for the Cocos2d-x engine's notification center: calls each method registered for an event.
package org.cocos2dx.lib;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Cocos2dxNotificationCenter {
	private static Cocos2dxNotificationCenter sInstance;
	private final List<Object[]> mListeners = new ArrayList<Object[]>();

	public static Cocos2dxNotificationCenter getInstance() {
		if (sInstance == null) {
			sInstance = new Cocos2dxNotificationCenter();
		}
		return sInstance;
	}

	public void addEventListener(Object target, String event, Method method) {
		mListeners.add(new Object[] { target, event, method });
	}

	public void dispatchEvent(String event) {
		Log.i("Cocos2dxNotificationCenter", "dispatchEvent " + event);
		for (Object[] listener : new ArrayList<Object[]>(mListeners)) {
			if (listener[1].equals(event)) {
				try {
					((Method) listener[2]).invoke(listener[0]);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
