/*
 * init stores the reporting identity in GlobalValue, the endpoint in NetConfig and the debug flag
 * in LogUtil. It then starts a thread that posts any reports left in files/crash and installs
 * CrashHandler as the default uncaught-exception handler. On a crash, the handler writes one JSON
 * file named by the crash time and raises a stored crash count. It may then open
 * CrashHandlerActivity, and finally it passes the throwable on to the handler that was installed
 * before. A crash before init has no handler here.
 */
package npc.sdk.crasher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenravio.game.CrashHandlerActivity;

import java.io.File;

import org.json.JSONObject;

import npc.sdk.crasher.conf.NetConfig;
import platform.Platform;
import platform.datatracking.OkHttpUtil;
import platform.sdk.FileRecord;

/**
 * Catches uncaught exceptions: each is saved as a report and counted, and the reports are sent to
 * NetConfig's url at the next init.
 */
public class CrashReporterApi {
	private static final String TAG = "CrashReporter";

	/**
	 * deviceinfo holds name, value pairs.
	 */
	public static void init(Context context, String appkey, String channel, String url, boolean debug,
			String[] deviceinfo) {
		Context app = context.getApplicationContext();
		GlobalValue.getInstance().appkey = appkey;
		GlobalValue.getInstance().channel = channel;
		GlobalValue.getInstance().deviceinfo = deviceinfo;
		NetConfig.setProtocol(url);
		LogUtil.setDebug(debug);
		// listFiles returns null while the crash folder doesn't exist yet, and sendSavedReports
		// treats that as nothing to send.
		sendSavedReports(reportDir(app).listFiles());
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops a second init from wrapping one CrashHandler inside another,
		// which would save each crash twice.
		if (!(previous instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app, previous));
		}
	}

	private static File reportDir(Context context) {
		return new File(context.getFilesDir(), "crash");
	}

	/**
	 * Posts each report off the main thread; one that fails stays for the next init.
	 */
	private static void sendSavedReports(final File[] reports) {
		if (reports == null || reports.length == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (File report : reports) {
					// Reports are posted one at a time, each carrying the text of its file; a
					// failed post leaves the file in place, so the next init sends it again.
					String[] result = OkHttpUtil.createHttpPost(NetConfig.getProtocol(),
							FileRecord.readFileRecord(report.getPath()), 10000, null);
					if (OkHttpUtil.succeeded(result)) {
						report.delete();
					} else {
						LogUtil.Info(TAG, "report kept: " + report.getName());
					}
				}
			}
		}).start();
	}

	static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Context context;
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
			this.context = context;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable error) {
			try {
				GlobalValue value = GlobalValue.getInstance();
				JSONObject device = new JSONObject();
				// Reads pairs until fewer than two entries remain. For example, {"model","X","os"}
				// adds only model=X, because the odd trailing name is skipped.
				for (int i = 0; i + 1 < value.deviceinfo.length; i += 2) {
					device.put(value.deviceinfo[i], String.valueOf(value.deviceinfo[i + 1]));
				}
				long time = System.currentTimeMillis();
				JSONObject report = new JSONObject().put("appkey", value.appkey).put("channel", value.channel)
						.put("time", time).put("device", device).put("stack", Log.getStackTraceString(error));
				// The file name is the crash time in milliseconds plus .json, so two crashes in
				// the same millisecond share a name.
				FileRecord.writeFile(report.toString(), new File(reportDir(context), time + ".json").getPath());
				SharedPreferences prefs = context.getSharedPreferences("crash_reporter", Context.MODE_PRIVATE);
				int count = prefs.getInt("count", 0) + 1;
				// commit writes synchronously, so the count is stored before the previous handler,
				// which may end the process, runs.
				prefs.edit().putInt("count", count).commit();
				LogUtil.Info(TAG, "crash " + count + " saved");
				Platform platform = Platform._this;
				// The crash screen opens only when a Platform exists, isOpenCrashView is exactly
				// "true", and the stored count has reached crashNum. With crashNum 3, it opens
				// from the third saved crash on.
				if (platform != null && "true".equals(platform.isOpenCrashView) && count >= platform.crashNum) {
					context.startActivity(new Intent(context, CrashHandlerActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			} catch (Exception e) {
				// A failure while building or saving the report is only logged, so the hand-off
				// below still happens.
				Log.e(TAG, "crash report failed", e);
			}
			// Passing the throwable on keeps the earlier handler's behaviour; with no earlier
			// handler, this method just returns after saving.
			if (previous != null) {
				previous.uncaughtException(thread, error);
			}
		}
	}
}
