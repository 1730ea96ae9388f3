// Stand-in for the Junhai channel SDK's extra action listener.
package prj.chameleon.channelapi;

import android.app.Activity;

public interface ExtraActionListener {
	void onOpenShop(Activity context);
}
