/*
 * Probes a url with a single HTTP request and reports reachability as a boolean.
 */
package utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpsHandler {
	/**
	 * True when the url answers with an HTTP status below 400 within a short timeout.
	 */
	public static boolean getNetState(String url, Map<String, String> headers) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows 3000 ms each for connecting and reading, so an unreachable host costs about
			// six seconds at most.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			return connection.getResponseCode() < 400;
		} catch (Exception e) {
			// Any exception, such as a malformed url or a timeout, counts as unreachable.
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
