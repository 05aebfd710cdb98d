/*
 * One shared holder that CrashReporterApi.init fills; deviceinfo starts empty, so a report made
 * before init has no device pairs.
 */
package npc.sdk.crasher;

/**
 * Who the crash reports are from.
 */
public class GlobalValue {
	private static final GlobalValue instance = new GlobalValue();
	public String appkey;
	public String channel;
	public String[] deviceinfo = new String[0];

	public static GlobalValue getInstance() {
		return instance;
	}
}
