/*
 * initState writes four strings into the shared Platform.deviceInfo map, replacing any earlier
 * values. An IMEI or MAC read that throws, for example a SecurityException without the permission,
 * is logged. Both a throwing read and a null result are stored as an empty string.
 */
package platform.datatracking;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import platform.Platform;

/**
 * Fills Platform.deviceInfo: devid, imei, mac and resolution.
 */
public class DeviceState {
	public void initState(Activity activity) {
		Platform.deviceInfo.put("devid",
				Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		String imei = "";
		try {
			imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			LogUtil.info("DeviceState", "imei: " + e);
		}
		Platform.deviceInfo.put("imei", imei == null ? "" : imei);
		String mac = "";
		try {
			mac = ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			LogUtil.info("DeviceState", "mac: " + e);
		}
		Platform.deviceInfo.put("mac", mac == null ? "" : mac);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Pixels for the current orientation, width first; for example "2340x1080" while the
		// device is in landscape.
		Platform.deviceInfo.put("resolution", metrics.widthPixels + "x" + metrics.heightPixels);
	}
}
