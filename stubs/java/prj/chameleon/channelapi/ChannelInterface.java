// Stand-in for the Junhai channel SDK: no server and no SDK screens. Each call logs its name and
// arguments under "ChannelInterface". A call with a callback answers at once with what a caller
// queued for it (answer), else with the default that nobody signed in or paid would give.
// Calls that need the SDK throw JunhaiRuntimeException until init has succeeded.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import prj.chameleon.channelapi.exception.JunhaiRuntimeException;

public class ChannelInterface {
	private static final Map<String, ArrayDeque<Object[]>> sAnswers = new HashMap<String, ArrayDeque<Object[]>>();
	private static final Map<String, Integer> sDefaults = new HashMap<String, Integer>();
	static {
		sDefaults.put("login", 4);
		sDefaults.put("logout", 22);
		sDefaults.put("exit", 26);
		sDefaults.put("buy", 1);
	}
	private static boolean sInited = false;
	private static boolean sSupportSwitchAccount = false;

	/** Queues the answer that the next call of this name gives, as the SDK's user or server would. */
	public static void answer(String call, int code, JSONObject data) {
		sAnswers.computeIfAbsent(call, c -> new ArrayDeque<Object[]>()).add(new Object[] { code, data });
	}

	public static void setSupportSwitchAccount(boolean support) {
		sSupportSwitchAccount = support;
	}

	private static void log(String call, Object... args) {
		Log.i("ChannelInterface", call + " " + Arrays.toString(args));
	}

	private static void checked(String call, Object... args) {
		log(call, args);
		if (!sInited) {
			throw new JunhaiRuntimeException(call + ": sdk not initialized");
		}
	}

	private static void reply(String call, IDispatcherCb cb) {
		ArrayDeque<Object[]> queued = sAnswers.get(call);
		Object[] answer = queued == null ? null : queued.poll();
		if (answer == null) {
			answer = new Object[] { sDefaults.getOrDefault(call, 0), new JSONObject() };
		}
		cb.onFinished((Integer) answer[0], (JSONObject) answer[1]);
	}

	public static void init(Activity activity, boolean landscape, final IDispatcherCb cb) {
		log("init", activity, landscape);
		reply("init", new IDispatcherCb() {
			@Override
			public void onFinished(int code, JSONObject data) {
				sInited = code == 0;
				cb.onFinished(code, data);
			}
		});
	}

	public static void setExtraActionListener(ExtraActionListener listener) {
		log("setExtraActionListener", listener);
	}

	public static void onCreate(Activity activity) {
		log("onCreate", activity);
	}

	public static void onStart(Activity activity) {
		log("onStart", activity);
	}

	public static void onRestart(Activity activity) {
		log("onRestart", activity);
	}

	public static void onResume(Activity activity, IDispatcherCb cb) {
		log("onResume", activity);
		reply("onResume", cb);
	}

	public static void onPause(Activity activity) {
		log("onPause", activity);
	}

	public static void onStop(Activity activity) {
		log("onStop", activity);
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		checked("onNewIntent", activity, intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		checked("onActivityResult", activity, requestCode, resultCode, data);
	}

	public static void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
		checked("onWindowFocusChanged", activity, hasFocus);
		reply("onWindowFocusChanged", cb);
	}

	public static void openUserCenter(Activity activity, IDispatcherCb cb) {
		checked("openUserCenter", activity);
		reply("openUserCenter", cb);
	}

	public static void exit(Activity activity, IDispatcherCb cb) {
		checked("exit", activity);
		reply("exit", cb);
	}

	public static void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener) {
		checked("login", activity);
		reply("login", cb);
	}

	public static void logout(Activity activity, IDispatcherCb cb) {
		checked("logout", activity);
		reply("logout", cb);
	}

	public static boolean isSupportSwitchAccount() {
		checked("isSupportSwitchAccount");
		return sSupportSwitchAccount;
	}

	public static void switchAccount(Activity activity, IDispatcherCb cb) {
		checked("switchAccount", activity);
		reply("switchAccount", cb);
	}

	public static String getChannelID() {
		log("getChannelID");
		return "junhai";
	}

	public static void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
			String productName, String productId, String description, int count, int amount, String notifyUrl,
			IDispatcherCb cb) {
		checked("buy", activity, orderId, roleId, roleName, serverId, productName, productId, description, count,
				amount, notifyUrl);
		reply("buy", cb);
	}

	public static void uploadUserData(Activity activity, HashMap<String, Object> userData) {
		checked("uploadUserData", activity, userData);
	}

	public static void onLoginRsp(String data) {
		checked("onLoginRsp", data);
	}
}
