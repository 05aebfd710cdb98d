/*
 * Each downloadFile call starts a new thread that runs a Retrofit streaming GET synchronously and
 * writes the body to a file. The listener hears start, progress and then finish or failure on that
 * worker thread, not the main thread. The OkHttp timeouts are read from the static fields in the
 * constructor, so changing them affects only instances made afterwards. Any exception, including a
 * failed write, ends in onFailure.
 */
package com.net.retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import platform.sdk.FileManager;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads patch files from a server, one background thread per file.
 */
public class DownLoadPatch {
	/** Timeouts in milliseconds, read when a DownLoadPatch is made. */
	public static int ConnectTimeout = 10000;
	public static int WriteTimeout = 10000;
	public static int ReadTimeout = 10000;

	interface PatchService {
		@Streaming
		@GET
		Call<ResponseBody> download(@Url String fileUrl);
	}

	private final PatchService service;

	public DownLoadPatch(String baseUrl) {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(ConnectTimeout, TimeUnit.MILLISECONDS)
				.writeTimeout(WriteTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(ReadTimeout, TimeUnit.MILLISECONDS).build();
		service = new Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(PatchService.class);
	}

	/**
	 * GETs filePath against the base URL (a full URL stands as it is) into localDir/<its file
	 * name>.
	 */
	public void downloadFile(final String filePath, final String localDir, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				try {
					Response<ResponseBody> response = service.download(filePath).execute();
					// A non-2xx status reports failure before any file is created.
					if (!response.isSuccessful()) {
						listener.onFailure();
						return;
					}
					final ResponseBody body = response.body();
					// The name comes from the request that produced the response, after any
					// redirects; for example a URL ending in /patch/v2/data.zip saves as
					// localDir/data.zip.
					HttpUrl url = response.raw().request().url();
					File target = new File(localDir, url.pathSegments().get(url.pathSize() - 1));
					// The result of mkdirs is ignored; if the folder cannot be made,
					// FileOutputStream throws and the catch reports onFailure.
					target.getParentFile().mkdirs();
					try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
						FileManager.copy(in, out, new FileManager.Progress() {
							@Override
							public void onCopied(long copied) {
								// contentLength is -1 when the server sends no length, so
								// totalSize can be -1 in every progress call.
								listener.onProgress(copied, body.contentLength());
							}
						});
					}
					listener.onFinish(target.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure();
				}
			}
		}).start();
	}
}
