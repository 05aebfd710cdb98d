/*
 * On each broadcast, works out the active network and writes it to the data-tracking info log,
 * which appears only in debuggable builds. NetState can also be called directly for the same
 * answer.
 */
package npc.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import platform.datatracking.LogUtil;

/**
 * Hears connectivity changes and tells the current network: "wifi", "mobile" or "none".
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info("SdkInvoker", "net state: " + NetState(context));
	}

	public String NetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network at all, or one that is only connecting, counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Other connected types, such as ethernet, also report "none".
		return "none";
	}
}
