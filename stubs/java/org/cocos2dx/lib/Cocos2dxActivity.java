// Stand-in for the Cocos2d-x engine's activity: a plain content view in place of the GL view;
// key events and onDestroy go to the app delegate, as the engine hands them on.
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	public void realInit() {
		setContentView(new FrameLayout(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Cocos2dxBaseAppInterface delegate = Cocos2dxHelper.getAppDelegate();
		return (delegate != null && delegate.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Cocos2dxBaseAppInterface delegate = Cocos2dxHelper.getAppDelegate();
		return (delegate != null && delegate.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Cocos2dxBaseAppInterface delegate = Cocos2dxHelper.getAppDelegate();
		if (delegate != null) {
			delegate.beforeDestroy();
		}
		super.onDestroy();
	}
}
