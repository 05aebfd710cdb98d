/*
 * Info output stays off until setLogLevel runs.
 */
package platform.datatracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Info logs are on only when the app is debuggable; errors always go out.
 */
public class LogUtil {
	private static boolean infoOn = false;

	public static void setLogLevel(Context context) {
		// FLAG_DEBUGGABLE mirrors the manifest's debuggable attribute, which debug builds set.
		infoOn = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void info(String tag, String msg) {
		if (infoOn) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
