// Stand-in for the Junhai channel SDK's account listener.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IAccountActionListener {
	void preAccountSwitch();

	void afterAccountSwitch(int code, JSONObject json);

	void onAccountLogout();

	void onGuestBind(JSONObject json);
}
