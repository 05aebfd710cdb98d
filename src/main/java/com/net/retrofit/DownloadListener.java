/*
 * Events of one download: onStart, then progress reports, then either onFinish or onFailure.
 */
package com.net.retrofit;

public interface DownloadListener {
	void onStart();

	void onProgress(long currentSize, long totalSize);

	void onFinish(String localPath);

	void onFailure();
}
