/*
 * Sends blocking GET and POST requests through one shared OkHttp client and returns the response
 * body and status code as a two-element string array. Both builders turn their inputs into a
 * Request and pass it to execute, which derives a client with the call's timeout. Callers then
 * check the pair with succeeded, which also treats null as a failure.
 */
package platform.datatracking;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP requests for the game; each gives {body, http status code}, or null when no connection
 * could be made.
 */
public class OkHttpUtil {
	/**
	 * Base client. Execute makes per-call copies with newBuilder, so they share this client's
	 * connection pool and dispatcher.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * GET url with content (a query string) and params appended.
	 */
	public static String[] createHttpGet(String url, String content, int timeoutMs, Map<String, String> params) {
		String target = url;
		// Null or empty content adds nothing. Otherwise content joins with & when the url already
		// has a query, so "a/b?x=1" plus "y=2" gives "a/b?x=1&y=2".
		if (content != null && content.length() > 0) {
			target += (target.contains("?") ? "&" : "?") + content;
		}
		// Parse returns null for a url it can't read, and that is reported the same way as a
		// failed connection.
		HttpUrl httpUrl = HttpUrl.parse(target);
		if (httpUrl == null) {
			return null;
		}
		HttpUrl.Builder builder = httpUrl.newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// AddQueryParameter percent-encodes each key and value, while content goes in
				// exactly as written.
				builder.addQueryParameter(param.getKey(), param.getValue());
			}
		}
		return execute(new Request.Builder().url(builder.build()).build(), timeoutMs);
	}

	/**
	 * POST the params as a form when there are any, else content as the body.
	 */
	public static String[] createHttpPost(String url, String content, int timeoutMs, Map<String, String> params) {
		RequestBody body;
		// An empty map counts the same as null, so content is sent instead.
		if (params != null && !params.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue());
			}
			body = form.build();
		} else {
			body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
					content == null ? "" : content);
		}
		try {
			return execute(new Request.Builder().url(url).post(body).build(), timeoutMs);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * True when a request's {body, http status code} answer is a 2xx.
	 */
	public static boolean succeeded(String[] result) {
		// Result[1] holds the status as text, so "204" passes and "404" fails.
		return result != null && result[1].startsWith("2");
	}

	private static String[] execute(Request request, int timeoutMs) {
		// Connect, read and write each get the same timeout in milliseconds.
		OkHttpClient timed = client.newBuilder().connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMs, TimeUnit.MILLISECONDS).writeTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
		// Try-with-resources closes the response so its connection goes back to the pool, and
		// string() has already read the whole body by then.
		try (Response response = timed.newCall(request).execute()) {
			return new String[] { response.body().string(), String.valueOf(response.code()) };
		} catch (IOException e) {
			LogUtil.error("OkHttpUtil", request.url() + " " + e);
			return null;
		}
	}
}
