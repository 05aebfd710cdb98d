/*
 * Asks the system for a screen-capture grant. When the grant comes back as an activity result, it
 * mirrors the display into an ImageReader and saves the first frame as a PNG. The path waits in a
 * static field between startShotScrenn and screenShot, so the activity must forward its
 * onActivityResult to screenShot. Everything the capture creates is released after that one frame.
 */
package platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import platform.datatracking.LogUtil;

/**
 * Screen capture through MediaProjection: the game asks for it, the user allows it, and one frame
 * is written as a PNG.
 */
public class ScreenShot {
	/**
	 * ScreenShot matches results against this code and ignores all others.
	 */
	public static final int REQUEST_CODE = 22;
	/**
	 * Set by startShotScrenn and read when the grant returns. A later start replaces it.
	 */
	private static String path;

	public static void startShotScrenn(Activity activity, String path) {
		ScreenShot.path = path;
		MediaProjectionManager manager = (MediaProjectionManager) activity
				.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// Shows the system consent prompt. The answer arrives in the activity's onActivityResult.
		activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
	}

	/**
	 * On RESULT_OK, captures one frame and writes it as a PNG to the path given to
	 * startShotScrenn.
	 */
	public static void screenShot(int requestCode, int resultCode, Intent data, Activity activity) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || path == null) {
			return;
		}
		MediaProjectionManager manager = (MediaProjectionManager) activity
				.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// The grant travels in data, and getMediaProjection turns it into a live projection.
		final MediaProjection projection = manager.getMediaProjection(resultCode, data);
		if (projection == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		// Recent Android versions require a registered callback before createVirtualDisplay, and
		// an empty one meets that rule.
		projection.registerCallback(new MediaProjection.Callback() {
		}, handler);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		final int width = metrics.widthPixels;
		final int height = metrics.heightPixels;
		// One image is enough because only the first frame is kept. RGBA_8888 matches the byte
		// layout of the ARGB_8888 bitmap the pixels are copied into.
		final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
		// AUTO_MIRROR makes the virtual display show the device screen at its full size and
		// density.
		final VirtualDisplay display = projection.createVirtualDisplay("ScreenShot", width, height,
				metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null,
				handler);
		// Copied so this capture writes to its own path even if startShotScrenn changes the static
		// field meanwhile.
		final String target = path;
		reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader imageReader) {
				Image image = imageReader.acquireLatestImage();
				if (image == null) {
					return;
				}
				try {
					Image.Plane plane = image.getPlanes()[0];
					ByteBuffer buffer = plane.getBuffer();
					// Rows can carry padding, so the bitmap is made as wide as the stride in
					// pixels. A 1080-wide screen with a 4352-byte stride and 4-byte pixels gives
					// 1088, and the crop below cuts it back to 1080.
					int rowWidth = plane.getRowStride() / plane.getPixelStride();
					Bitmap frame = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
					frame.copyPixelsFromBuffer(buffer);
					try (OutputStream out = new FileOutputStream(target)) {
						Bitmap.createBitmap(frame, 0, 0, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				} catch (Exception e) {
					LogUtil.error("ScreenShot", e.toString());
				} finally {
					// Runs on success and on failure, so the projection stops after the first
					// frame either way.
					image.close();
					display.release();
					reader.close();
					projection.stop();
				}
			}
		}, handler);
	}
}
