// Stand-in for the Junhai channel SDK's result callback.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
	void onFinished(int code, JSONObject data);
}
