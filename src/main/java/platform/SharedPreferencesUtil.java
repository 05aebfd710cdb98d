/*
 * Reads and writes single strings in named private preference files.
 */
package platform;

import android.content.Context;

/**
 * The game's own records, kept in SharedPreferences files.
 */
public class SharedPreferencesUtil {
	public static void save(Context context, String file, String key, String value) {
		// commit writes to disk before it returns, so the value survives a restart that happens
		// right after; the calling thread blocks while it writes.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Returns null when nothing is stored under key.
	 */
	public static String find(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}
}
