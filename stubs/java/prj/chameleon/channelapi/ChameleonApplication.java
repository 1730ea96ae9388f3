// Stand-in for the Junhai channel SDK's Application.
package prj.chameleon.channelapi;

import android.app.Application;

public class ChameleonApplication extends Application {
}
