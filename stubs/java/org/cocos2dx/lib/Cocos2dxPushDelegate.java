// Stand-in for the Cocos2d-x engine's push delegate: takes the game's local notifications.
package org.cocos2dx.lib;

public interface Cocos2dxPushDelegate {
	void addLocalNotification(String text, int delaySeconds);
}
