// Stand-in for the JoyAudio SDK's Java wrapper: keeps the activity for the audio side.
package joy.audio;

import android.app.Activity;

public class JoyAudioLibJNIWrapper {
	private static JoyAudioLibJNIWrapper sInstance;
	private Activity mActivity;

	public static JoyAudioLibJNIWrapper sharedInstance() {
		if (sInstance == null) {
			sInstance = new JoyAudioLibJNIWrapper();
		}
		return sInstance;
	}

	public void initFromJava(Activity activity) {
		mActivity = activity;
	}
}
