/*
 * Runs HTTP GET and POST requests as Runnable tasks queued on AdaTask and reports progress,
 * content or failure through HttpCallback. An AdaHTTP instance is its own callback: setRequest
 * fills in the body and queues its task, and callers then poll getState, getRSize, getCSize and
 * getContent as the task updates them. The static helpers queue a task for a caller's callback or,
 * in httpNotify, one whose response is ignored.
 */
package adapter;

import core.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class AdaHTTP implements HttpCallback {
	/**
	 * getState starts at State_Prepare, moves to State_Progress on the first progress report and
	 * ends at State_Success or State_Fail.
	 */
	public static final int State_Fail = -1;
	public static final int State_Progress = -2;
	public static final int State_Prepare = -3;
	public static final int State_Success = 0;
	
	public int state = State_Prepare;
	public int cSize, rSize;
	public HttpTask task;
	public byte[] content;

	static {
		try {
			// Turns off redirect following for every HttpURLConnection opened afterwards, so a 3xx
			// answer is not followed and, not being 200, makes the task fail.
			HttpURLConnection.setFollowRedirects(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AdaHTTP(String httpURL) {
		System.out.println("Create connect httpURL=" + httpURL);
		task = new HttpTask(httpURL, this);
	}

	/**
	 * Enables system proxy settings and returns the first proxy the default selector gives for the
	 * URL that has an address; a direct connection, a URL that isn't a valid URI or any other
	 * error yields null.
	 */
	public static Proxy detectProxy(String httpURL) {
		try {
			System.setProperty("java.net.useSystemProxies", "true");
			ProxySelector defaultProxy = ProxySelector.getDefault();
			List<Proxy> proxies = defaultProxy.select(new URI(httpURL));
			for (int i = 0; i < proxies.size(); i++) {
				Proxy p = proxies.get(i);
				if (p.address() != null) {
					return p;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static void httpDownload(String url, HttpCallback callback) {
		HttpTask task = new HttpTask(url, callback);
		AdaTask.appendTask(task);
	}

	public static void httpNotify(String url) {
		HttpCallback callback = new NoOpCallback();
		HttpTask task = new HttpTask(url, callback);
		AdaTask.appendTask(task);
	}

	/**
	 * Closes the task's connection and input stream.
	 */
	public void close() {
		task.disconnect();
	}

	public int getCSize() {
		return cSize;
	}

	public byte[] getContent() {
		return content;
	}

	public int getRSize() {
		return rSize;
	}

	public int getState() {
		return state;
	}

	@Override
	public void onFail() {
		state = State_Fail;
	}

	@Override
	public void onProgress(int rSize, int cSize) {
		state = State_Progress;
		this.rSize = rSize;
		this.cSize = cSize;
	}

	@Override
	public void onSuccess(byte[] content) {
		this.content = content;
		state = State_Success;
	}

	/**
	 * For POST, args are sent as a UTF-8 body; for GET they are appended to the query. Each call
	 * queues the same task again.
	 */
	public void setRequest(String args, boolean post) {
		System.out.println("args="+args+" post="+post);
		task.setBodyString(args, post);
		AdaTask.appendTask(task);
	}

	/**
	 * getBody goes into the query and postBodyBytes becomes the POST body.
	 */
	public void setRequest(String getBody, byte[] postBodyBytes) {
		task.setBodyBytes(getBody, postBodyBytes);
		AdaTask.appendTask(task);
	}

	public static class HttpTask implements Runnable {
		public boolean isPost;
		public String url, body;
		public byte[] bodyBytes;
		public HttpCallback callback;
		public HttpURLConnection connection;
		public InputStream inputStream;

		public HttpTask(String url, HttpCallback callback) {
			this.url = url;
			this.callback = callback;
		}

		public void setBodyString(String body, boolean isPost) {
			this.body = body;
			this.bodyBytes = null;
			this.isPost = isPost;
		}

		@Override
		public void run() {
			// The body goes into the query for GET, and also when bytes are set, where body is the
			// href part. Example: "a?x=1" plus "y=2" gives "a?x=1&y=2". The url field stays, so
			// a rerun sends only its own body.
			String href = url;
			if (!isPost||bodyBytes!=null) {
				if (body != null){
					if(href.lastIndexOf("?")==-1){
						href+= "?"+body;
					} else {
						href += "&"+body;
					}
				}
			}
			System.out.println("httpURL="+href);
			try {
				URL url = new URL(href);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("ContentType",
						"multipart/form-data");
				connection.setRequestProperty("Accept-Encoding", "identity");
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setUseCaches(false);
				connection.setDoInput(true);
				connection.setRequestProperty("Connection", "close");
				// A POST with neither body nor bytes is sent as GET.
				if (isPost&&(body!=null||bodyBytes!=null)) {
					byte[] bodyBytes = this.bodyBytes;
					if (bodyBytes == null) {
						bodyBytes = body.getBytes("utf-8");
					}
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
					connection.connect();
					OutputStream output = connection.getOutputStream();
					output.write(bodyBytes);
					output.close();
				} else {
					connection.setRequestMethod("GET");
					connection.connect();
				}
				// Any status other than 200 throws, so the catch reports onFail.
				int responseCode = connection.getResponseCode();
				System.out.println("responseCode="+responseCode);
				if (responseCode != HttpURLConnection.HTTP_OK) {
					throw new RuntimeException();
				}
				int contentSize = connection.getContentLength();
				System.out.println("contentSize="+contentSize);
				// An unknown length (-1) is reported as Integer.MAX_VALUE, keeping the progress
				// total positive.
				if (contentSize == -1)
					contentSize = Integer.MAX_VALUE;
				callback.onProgress(0, contentSize);
				String enc = connection.getHeaderField("Content-Encoding");
				System.out.println("Content-Encoding="+enc);
				// Identity encoding is requested, but a gzip reply is still decompressed, and the
				// byte count then follows the decompressed data.
				if (enc != null && enc.equalsIgnoreCase("gzip")) {
					System.err.println("ready to process " + enc);
					inputStream = new GZIPInputStream(
							connection.getInputStream());
				} else {
					inputStream = connection.getInputStream();
				}
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
				int size = 0;
				int c = 0;
				while ((c = inputStream.read(buffer)) != -1) {
					size += c;
					output.write(buffer, 0, c);
					callback.onProgress(size, contentSize);
				}
				// When the bytes read differ from the reported length, as with an unknown length
				// or gzip, a final report of contentSize for both values marks the download
				// complete. Example: 3000 bytes read with length -1 ends with
				// onProgress(MAX_VALUE, MAX_VALUE).
				if(size!=contentSize){
					callback.onProgress(contentSize, contentSize);
				}
				callback.onSuccess(output.toByteArray());
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFail();
			} finally {
				// Runs after success and failure alike, so the connection and stream are dropped
				// however run ends.
				disconnect();
			}
		}

		public void setBodyBytes(String href, byte[] bytes) {
			this.body = href;
			this.bodyBytes = bytes;
			this.isPost = true;
		}

		/**
		 * Each field is nulled after closing, so a second call, as from close and the finally
		 * block in run, does nothing.
		 */
		public void disconnect() {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
				inputStream = null;
			}
		}
	}

	/**
	 * Discards every callback; httpNotify uses it when only sending the request matters.
	 */
	public static class NoOpCallback implements HttpCallback {
		@Override
		public void onFail() {
		}

		@Override
		public void onProgress(int rSize, int cSize) {
		}

		@Override
		public void onSuccess(byte[] content) {
		}
	}

}
