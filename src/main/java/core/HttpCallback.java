/*
 * Three callbacks: a failure, two sizes for progress, and a success carrying the response bytes.
 */
package core;

/**
 * Receives the outcome of one HTTP task run by adapter.AdaTask.
 */
public interface HttpCallback {
	void onFail();

	void onProgress(int rSize, int cSize);

	void onSuccess(byte[] content);
}
