/*
 * copyFile is a static, synchronous copy. The instance method copyAssetsToSD copies on a new
 * thread and posts the outcome to the main looper. The posted result reads whatever callback is
 * set on that instance when it runs. getInstance returns a new object on every call, so the
 * callback has to be set on the object that copyAssetsToSD returned.
 */
package com.zenravio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import platform.sdk.FileManager;

/**
 * File copies for the game: plain files, and assets copied out off the main thread.
 */
public class FileUtils {
	private final Context context;
	private FileOperateCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface FileOperateCallback {
		void onSuccess();

		void onFailed(String error);
	}

	private FileUtils(Context context) {
		// The application context is kept, so a background copy does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static FileUtils getInstance(Context context) {
		return new FileUtils(context);
	}

	/**
	 * Copies src to dst, making dst's parent folders. False when src is missing or the copy
	 * fails.
	 */
	public static boolean copyFile(String src, String dst) {
		// isFile is also false for a directory, and that returns false without trying a copy.
		if (!new File(src).isFile()) {
			return false;
		}
		try (InputStream in = new FileInputStream(src)) {
			FileManager.copy(in, new File(dst));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies the asset to dstPath on a background thread; the callback set next hears the outcome
	 * on the main thread.
	 */
	public FileUtils copyAssetsToSD(final String assetName, final String dstPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error = null;
				try (InputStream in = context.getAssets().open(assetName)) {
					FileManager.copy(in, new File(dstPath));
				} catch (Exception e) {
					// The exception's toString, which is its class name and message, becomes the
					// text passed to onFailed; a null error means success.
					error = e.toString();
				}
				final String failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If no callback is set by the time the result arrives, the outcome is
						// dropped.
						if (callback == null) {
							return;
						}
						if (failure == null) {
							callback.onSuccess();
						} else {
							callback.onFailed(failure);
						}
					}
				});
			}
		}).start();
		// Returning this lets setFileOperateCallback be chained onto the call.
		return this;
	}

	public void setFileOperateCallback(FileOperateCallback callback) {
		this.callback = callback;
	}
}
