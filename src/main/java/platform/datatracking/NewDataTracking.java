/*
 * data_active and data_common build ordered parameter maps and hand them to report. report does
 * nothing while CAConstants.enableDataTracking is false, and otherwise posts on a new thread. A
 * failed post is added as a {"url","params"} JSON line to the file set by init.
 * checkFailedReportedData later rewrites that file with only the lines that fail again. Every
 * write of the file goes through fileLock, and hadFaildRecord follows whether any line is left.
 * readFailed uses failedFile directly, so init has to run first; report and the retry skip the
 * file while it is null.
 */
package platform.datatracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import platform.sdk.FileRecord;

/**
 * Activation and event reports, sent off the main thread. A report that fails is kept in the
 * failed-report file (one JSON line each) until checkFailedReportedData sends it again.
 */
public class NewDataTracking {
	public static String ActiveUrl;
	public static String ActionUrl;
	public static boolean hadFaildRecord = false;

	private static File failedFile;
	private static final Object fileLock = new Object();

	/**
	 * Failed reports are kept in dir/file under the app's files folder.
	 */
	public static void init(Context context, String dir, String file) {
		failedFile = new File(new File(context.getFilesDir(), dir), file);
		// A missing or empty file leaves hadFaildRecord false; this read runs on the caller's
		// thread.
		hadFaildRecord = !readFailed().isEmpty();
	}

	/**
	 * Sends the failed reports again and keeps only those that fail again.
	 */
	public static void checkFailedReportedData() {
		if (failedFile == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// fileLock is held through all the sends, so a concurrent report cannot add a line
				// that the writeFailed below would then overwrite; those reports wait until the
				// retry ends.
				synchronized (fileLock) {
					List<String> stillFailed = new ArrayList<>();
					for (String line : readFailed()) {
						try {
							JSONObject report = new JSONObject(line);
							JSONObject params = report.getJSONObject("params");
							Map<String, String> map = new LinkedHashMap<>();
							for (Iterator<String> keys = params.keys(); keys.hasNext();) {
								String key = keys.next();
								map.put(key, params.getString(key));
							}
							if (!send(report.getString("url"), map)) {
								stillFailed.add(line);
							}
						} catch (Exception e) {
							LogUtil.error("NewDataTracking", "bad record " + e);
						}
					}
					// Replaces the whole file even when nothing changed, and sets hadFaildRecord
					// to match.
					writeFailed(stillFailed);
				}
			}
		}).start();
	}

	/**
	 * True once an activation for this agent and channel has been sent or kept for retry; each
	 * agent and channel pair has its own flag.
	 */
	public static boolean hadSendActive(Context context, String agent, String channel) {
		return prefs(context).getBoolean(activeKey(agent, channel), false);
	}

	public static void data_active(Context context, String agent, String channel, String devid) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("agent", agent);
		params.put("channel", channel);
		// valueOf turns a null devid into the text "null" rather than leaving it out.
		params.put("devid", String.valueOf(devid));
		// Passing activeKey means a send, or a kept report, marks the activation done, so
		// hadSendActive then returns true.
		report(context, ActiveUrl, params, activeKey(agent, channel));
	}

	/**
	 * Sends an event report; params are name, value pairs.
	 */
	public static void data_common(Context context, boolean isTestServer, String action, String agent,
			String channel, String devid, Object[] params) {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("action", action);
		map.put("agent", agent);
		map.put("channel", channel);
		map.put("devid", String.valueOf(devid));
		map.put("test", String.valueOf(isTestServer));
		// Reads pairs two at a time, and an odd trailing name is dropped. For example,
		// {"level",5,"x"} adds only level=5; a pair named like a base key, such as "agent",
		// replaces it.
		for (int i = 0; i + 1 < params.length; i += 2) {
			map.put(String.valueOf(params[i]), String.valueOf(params[i + 1]));
		}
		// No doneKey is passed, so event reports never set a preference flag.
		report(context, ActionUrl, map, null);
	}

	/**
	 * Sends the report off the main thread; failure keeps the report. A report sent or kept is
	 * remembered under doneKey when one is given.
	 */
	private static void report(final Context context, final String url, final Map<String, String> params,
			final String doneKey) {
		if (!CAConstants.enableDataTracking) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each report gets its own thread, so several reports can be in flight at once.
				boolean sent = send(url, params);
				if (!sent && failedFile != null) {
					synchronized (fileLock) {
						List<String> failed = readFailed();
						try {
							// new JSONObject(params) stores the parameters as an object, which
							// checkFailedReportedData turns back into a map of strings.
							failed.add(new JSONObject().put("url", url).put("params", new JSONObject(params)).toString());
							// a kept report is on its way: it counts as sent
							sent = true;
						} catch (Exception e) {
							LogUtil.error("NewDataTracking", "can't keep report " + e);
						}
						// Runs even if building the line failed, rewriting the same lines that
						// were read.
						writeFailed(failed);
					}
				}
				if (sent && doneKey != null) {
					// commit blocks only this worker thread.
					prefs(context).edit().putBoolean(doneKey, true).commit();
				}
			}
		}).start();
	}

	private static boolean send(String url, Map<String, String> params) {
		// The body is empty and the fields go as params, with a 10000 ms timeout; result can be
		// null, which the log line allows for.
		String[] result = OkHttpUtil.createHttpPost(url, "", 10000, params);
		LogUtil.info("NewDataTracking", url + " " + params + " -> " + (result == null ? null : result[1]));
		return OkHttpUtil.succeeded(result);
	}

	/**
	 * Keeps the reports that failed, one line each; hadFaildRecord tells whether any are left.
	 */
	private static void writeFailed(List<String> failed) {
		// Joins the lines with a final newline; for example, two reports a and b write "a\nb\n",
		// and an empty list writes an empty file.
		FileRecord.writeFile(failed.isEmpty() ? "" : String.join("\n", failed) + "\n", failedFile.getPath());
		hadFaildRecord = !failed.isEmpty();
	}

	private static List<String> readFailed() {
		List<String> lines = new ArrayList<>();
		String text = FileRecord.readFileRecord(failedFile.getPath());
		if (text != null) {
			// Blank lines are skipped, so an empty file gives an empty list.
			for (String line : text.split("\n")) {
				if (!line.isEmpty()) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("NewDataTracking", Context.MODE_PRIVATE);
	}

	private static String activeKey(String agent, String channel) {
		// For example, agent a1 and channel c2 give the key "active_a1_c2".
		return "active_" + agent + "_" + channel;
	}
}
