/*
 * Forwards the request only when the activity is a GameActivity; any other activity is left
 * unchanged.
 */
package platform.datatracking;

import android.app.Activity;

import com.zenravio.game.GameActivity;

public class DeviceInfo {
	/**
	 * Keeps the game full screen, as GameActivity.hideNavigationBar does.
	 */
	public static void hideNavigationBar(Activity activity) {
		if (activity instanceof GameActivity) {
			((GameActivity) activity).hideNavigationBar();
		}
	}
}
