// Stand-in for the JPush SDK: its init call only, no server. It logs the context it was started with.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	/**
	 * Only logs the context. The JPush SDK's init starts its push service, but nothing is started
	 * or registered here.
	 */
	public static void init(Context context) {
		Log.i("JPushInterface", "init " + context);
	}
}
