/*
 * onCreate builds the AdaContextImp, shows it and starts the render loop, and only then creates
 * the Platform. The Platform gets an Actionable that passes its messages to the engine of that
 * context. Each lifecycle callback runs the superclass first and then forwards a Platform code
 * with its arguments; for pause and resume, the superclass also pauses or resumes the loop.
 * onDestroy runs in the other order, so Platform hears Destroy while the loop and context still
 * exist. The sensor and orientation setups each run once, when requested.
 */
package com.zenravio.engine10;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.OrientationEventListener;

import adapter.AdaApplicationImp;
import adapter.AdaContextImp;
import platform.Actionable;
import platform.Platform;

/**
 * The game's activity: shows the engine's surface, creates the Platform, and hands Android's
 * callbacks to it through doAction.
 */
public class Application extends AdaApplicationImp {
	private Platform platform;
	private boolean sensorStarted = false;
	private OrientationEventListener orientationListener;

	private final Actionable actionable = new Actionable() {
		@Override
		public void putAction(Object[] args) {
			// Looks up the engine for the current adaContext on every message, on whichever thread
			// calls putAction.
			AdaContextImp.getEngine(adaContext).onAction(args);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdaContextImp context = new AdaContextImp(this);
		setContentView(context);
		startRenderLoop(context);
		// Created after startRenderLoop, so adaContext is already set if the Platform sends a
		// message while it is being built.
		platform = new Platform(this, actionable);
	}

	public AdaContextImp getAdaContext() {
		return adaContext;
	}

	/**
	 * Sends the accelerometer to the engine; later calls do nothing.
	 */
	public void createSensorEventListener() {
		if (!sensorStarted) {
			sensorStarted = true;
			adaContext.initSensor();
		}
	}

	/**
	 * Turns the landscape game between landscape and reverse landscape as the device turns; later
	 * calls do nothing.
	 */
	public void createOrientationEventListener() {
		if (orientationListener != null) {
			return;
		}
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Degrees run 0–359, and -1 means unknown. Only the open bands 61–119 and 241–299
				// act: 90 gives reverse landscape and 270 gives landscape. Any other reading,
				// including -1, leaves the orientation as it is.
				if (orientation > 60 && orientation < 120) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (orientation > 240 && orientation < 300) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		};
		// Without a usable sensor, the listener is kept but never enabled; a later call still
		// returns early and onDestroy still disables it harmlessly.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		platform.doAction(Platform.Start, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.doAction(Platform.Resume, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		platform.doAction(Platform.Pause, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		platform.doAction(Platform.Stop, null);
	}

	@Override
	protected void onDestroy() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		// Sent before super.onDestroy, which ends the render thread and destroys the context.
		platform.doAction(Platform.Destroy, null);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		platform.doAction(Platform.Intent, new Object[] { intent });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The arguments are in the order requestCode, resultCode, data; data can be null when the
		// finished activity returned no Intent.
		platform.doAction(Platform.Result, new Object[] { requestCode, resultCode, data });
	}
}
