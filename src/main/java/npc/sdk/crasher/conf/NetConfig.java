/*
 * One static URL, set by CrashReporterApi.init and read when saved reports are posted; it is null
 * before init.
 */
package npc.sdk.crasher.conf;

/**
 * Where crash reports go.
 */
public class NetConfig {
	private static String protocol;

	public static void setProtocol(String url) {
		protocol = url;
	}

	public static String getProtocol() {
		return protocol;
	}
}
