/*
 * A static switch set by CrashReporterApi.init; Info writes to Logcat only while it is true, and
 * it is off until then.
 */
package npc.sdk.crasher;

import android.util.Log;

/**
 * The crash reporter's log, on only in debug.
 */
public class LogUtil {
	private static boolean debug = false;

	public static void setDebug(boolean debug) {
		LogUtil.debug = debug;
	}

	public static void Info(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}
}
