/*
 * initParams copies two report URLs into NewDataTracking and reads the on/off flag from string
 * resources, looked up by name through Platform.getString.
 */
package platform.datatracking;

import android.content.Context;

import platform.Platform;

/**
 * The data-tracking settings, read from strings.
 */
public class CAConstants {
	/** Whether reports are sent at all (enable_data_tracking). */
	public static boolean enableDataTracking = false;

	public static void initParams(Context context) {
		NewDataTracking.ActiveUrl = Platform.getString(context, "URL_log_active", "string");
		NewDataTracking.ActionUrl = Platform.getString(context, "URL_log_common", "string");
		// parseBoolean is true only for "true" in any letter case; any other text, including null,
		// leaves tracking off.
		enableDataTracking = Boolean.parseBoolean(Platform.getString(context, "enable_data_tracking", "string"));
	}
}
