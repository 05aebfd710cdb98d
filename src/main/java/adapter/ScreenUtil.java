/*
 * Fixes a reported screen size in place so that its width is the longer side while the
 * configuration is landscape.
 */
package adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

public class ScreenUtil {
	/**
	 * The game is landscape: a portrait size reported while the configuration is landscape has
	 * its sides swapped.
	 */
	public static void adjustScreenSize(Context context, Point size) {
		// Example: 720x1280 in landscape becomes 1280x720; a square size or a portrait
		// configuration is left unchanged.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& size.x < size.y) {
			size.set(size.y, size.x);
		}
	}
}
