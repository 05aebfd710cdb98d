/*
 * Hosts the game on an Android SurfaceView with an OpenGL ES 2 context driven by the GameEngine.
 * Surface callbacks do no GL work themselves: each stores a code in pendingEvent and blocks on
 * waitLock until runFrame, called from the loop that renders, does the EGL or renderer work and
 * notifies. runFrame then draws and swaps when the surface is valid and the view active, while
 * syncFrame runs engine.update under drawLock and sleeps to pace frames. Touch and accelerometer
 * input go straight to the engine, and EglHelper owns the display, config, context and window
 * surface.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

import engine.GameEngine;

public class AdaContextImp extends SurfaceView implements
		android.view.SurfaceHolder.Callback, Platform2 {
	
	// for surface changed event
	public static final Object waitLock = new Object();
	/**
	 * Held around engine.update in syncFrame and around engine.releaseRenderer in
	 * handleSurfaceDestroyed, so the renderer isn't released while an update is running.
	 */
	public static final Object drawLock = new Object();
	public GameEngine engine;
	public AdaApplicationImp app;
	public SurfaceHolder surfaceHolder;
	public boolean surfaceValid;
	public boolean active;
	public EglHelper eglHelper;
	public GLRenderer renderer;
	/**
	 * Surface event waiting for runFrame: 0 none, 1 created, 2 destroyed, 3 changed; set back to 0
	 * under waitLock once handled.
	 */
	public int pendingEvent;
	public volatile int surfaceWidth, surfaceHeight;
	public SensorEventListener sensorListener = null;
	public SensorManager sensorManager = null;
	public Sensor accelerometer = null;
	/**
	 * Milliseconds spent in the last engine.update, measured by syncFrame; lastDrawCost covers
	 * draw and flush but not the buffer swap.
	 */
	public int lastUpdateCost;
	public int lastDrawCost, lastIdleCost;
	/**
	 * While true, handleSurfaceDestroyed returns without releasing GL state; destroy clears it so
	 * its teardown goes through.
	 */
	public boolean paused = true;
	/**
	 * Reused by getScreenSize and getRunInfo, so each call overwrites the array the previous
	 * caller received.
	 */
	public int[] screenSizeBuffer = new int[2];
	public int[] runInfoBuffer = new int[3];

	// for engine ctrl
	public volatile long lastFrameTime = 0;
	/**
	 * -1 after a drawn frame and 0 after the first idle pass of runFrame; idle passes after that
	 * sleep 4 ms.
	 */
	public int frameState = -1;
	public long lastEvent = 0, lastEventTime = 0;

	public AdaContextImp(AdaApplicationImp app) {
		super(app);
		GameEngine engine = app.createEngine(this);
		this.app = app;
		this.engine = engine;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setFocusableInTouchMode(true);
		setFocusable(true);
	}

	public static GameEngine getEngine(AdaContextImp context) {
		return context.engine;
	}

	public static AdaApplicationImp getApplication(AdaContextImp context) {
		return context.app;
	}

	/**
	 * Clears paused first so handleSurfaceDestroyed really releases the renderer and EGL objects
	 * before the engine is destroyed.
	 */
	public void destroy() {
		paused = false;
		handleSurfaceDestroyed();
		engine.destroy();
	}

	public void pause() {
		engine.pause();
		active = false;
	}

	public void resume() {
		engine.resume();
		active = true;
	}

	public final void handleSurfaceChanged() {
		System.out.println("onSurfaceChanged:w=" + surfaceWidth + ",h="
				+ surfaceHeight);
		// The renderer survives resizes; a new one is built only on the first change or after a
		// destroy has set it to null.
		if (renderer != null) {
			renderer.resize(surfaceWidth, surfaceHeight);
		} else {
			renderer = new GLRenderer(surfaceWidth, surfaceHeight);
		}
	}

	public final void handleSurfaceCreated() {
		System.out.println("onSurfaceCreated");
		// Built once with an ES 2 config asking for window surfaces, an 8-bit stencil and a 24-bit
		// depth buffer; later creates reuse it and only replace the window surface, which
		// createSurface makes current on this thread.
		if (eglHelper == null) {
			eglHelper = new EglHelper(new int[] { EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_STENCIL_SIZE, 8,
					EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_NONE });
		}
		eglHelper.createSurface(surfaceHolder);
		GLES20.glClearColor(0, 0, 0, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glEnable(GLES20.GL_DITHER);
	}

	public final void handleSurfaceDestroyed() {
		System.out.println("onSurfaceDestroyed");
		if (paused) {
			return;
		}
		synchronized (drawLock) {
			engine.releaseRenderer(renderer);// destroy gl resource
		}
		// Nulling the renderer makes the next changed event build a fresh one.
		renderer = null;
		if (eglHelper != null) eglHelper.release();
	}

	@Override
	public int[] getRunInfo() {
		runInfoBuffer[0] = lastUpdateCost;
		runInfoBuffer[1] = lastDrawCost;
		runInfoBuffer[2] =lastIdleCost;		
		return runInfoBuffer;
	}
	
	@Override
	public int[] getScreenSize() {
		screenSizeBuffer[0] = surfaceWidth;
		screenSizeBuffer[1] = surfaceHeight;
		return screenSizeBuffer;
	}

	/**
	 * Surface events are applied here, not in the callbacks, so EGL surface creation and the GL
	 * calls that follow happen on the thread calling runFrame; once handled, pendingEvent is
	 * cleared and waitLock notified, releasing the callback blocked in waitForSurfaceEvent.
	 */
	public void runFrame() {
		if (pendingEvent > 0) {
			switch (pendingEvent) {
			case 1:
				handleSurfaceCreated();
				break;
			case 2:// destroyed
				handleSurfaceDestroyed();
				surfaceValid = false;
				break;
			case 3:// changed
				handleSurfaceChanged();
				surfaceValid = true;
				break;
			}
			synchronized (waitLock) {
				pendingEvent = 0;
				waitLock.notify();
			}
		}
		long beginTime = System.currentTimeMillis();
		// Nothing is drawn until a changed event has set surfaceValid, and a destroyed event
		// clears it again; when not drawing, the first pass returns at once and later ones sleep 4
		// ms rather than spin.
		if (surfaceValid && active) {
			if (engine.shouldDraw()) {
				engine.draw(renderer);
				renderer.flush();
				// Taken before swapBuffers, so any wait inside the swap isn't counted.
				lastDrawCost = (int) (System.currentTimeMillis()-beginTime);
				eglHelper.swapBuffers();
				lastFrameTime = System.currentTimeMillis();
				frameState = -1;
			} 
		} else {
			if(frameState<0){
				frameState=0;
			} else {
				sleepMillis(4);
			}
		}
	}

	/**
	 * Runs one engine.update under drawLock, then sleeps until the next frame's target, which is
	 * 1000/fps ms after the start of this call; integer division gives 16 for 60 fps and 33 for 30
	 * fps.
	 */
	public void syncFrame() {
		long beginTime = System.currentTimeMillis();		
		int fps = engine.getFps();
		int frameInterval = 1000 / fps;
		
		double gridTime = lastFrameTime+1;
		double targetTime = frameInterval+beginTime;
		// snap the target time to the 60 Hz grid that starts at the last frame
		if((fps==30||fps==60)&&lastFrameTime>0){					
			// Walks the grid in 16.666666 ms steps from lastFrameTime+1 until the distance to the
			// target starts to grow, then steps back one to keep the nearest point. Example:
			// lastFrameTime 1000, beginTime 1005, fps 60 gives target 1021; grid 1017.67 is 3.33
			// away, 1034.33 is 13.33 away, so the target becomes 1017.67.
			double distance = 9999999;
			while(true){
				gridTime+=16.666666;
				double gridDistance = Math.abs(targetTime-gridTime);
				if(gridDistance>distance){
					targetTime=gridTime-16.666666;					
					break;
				}
				distance=gridDistance;
			}						
		}
		
		synchronized (drawLock) {
			engine.update();
		}
		long endTime = System.currentTimeMillis();
		lastUpdateCost=(int)(endTime-beginTime);
		// The target is truncated to whole ms; if update ran past it the difference is negative
		// and sleepMillis returns at once.
		sleepMillis((long) targetTime - endTime);
	}

	/**
	 * Takes the adjusted size unconditionally, then blocks until runFrame has handled a changed
	 * event.
	 */
	public void onSurfaceChanged(int width, int height) {
		screenSize.set(width, height);
		ScreenUtil.adjustScreenSize(getContext(), screenSize);
		int _surfaceWidth = screenSize.x;
		int _surfaceHeight = screenSize.y;
		if (surfaceWidth != _surfaceWidth || surfaceHeight != _surfaceHeight) {
			surfaceWidth = screenSize.x;
			surfaceHeight = screenSize.y;
		}
		waitForSurfaceEvent(3);
	}

	/**
	 * Reused Point that carries the raw size into ScreenUtil.adjustScreenSize and the adjusted
	 * size back out.
	 */
	public Point screenSize = new Point(0, 0);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int actionIndex = 0;
		// Down events report only the pointer at the action index, moves report every pointer, and
		// ups report the lifted pointer; cancel and outside are ignored. Returning true keeps the
		// view receiving the rest of the gesture.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			actionIndex = event.getActionIndex();
			engine.onTouchUp(event.getPointerId(actionIndex), event.getX(actionIndex),
					event.getY(actionIndex));
			break;
		case MotionEvent.ACTION_MOVE:
			int size = event.getPointerCount();
			for (int i = 0; i < size; i++) {
				engine.onTouchMove(event.getPointerId(i), event.getX(i), event.getY(i));
			}
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			actionIndex = event.getActionIndex();
			engine.onTouchDown(event.getPointerId(actionIndex), event.getX(actionIndex),
					event.getY(actionIndex));
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			actionIndex = event.getActionIndex();
			engine.onTouchUp(event.getPointerId(actionIndex),
					event.getX(actionIndex), event.getY(actionIndex));
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only the first change, while both sizes are still 0, takes the holder's size; later
		// changes keep the current size but still send a changed event.
		if (surfaceWidth == 0 && surfaceHeight == 0) {
			screenSize.set(width, height);
			ScreenUtil.adjustScreenSize(getContext(), screenSize);
			surfaceWidth = screenSize.x;
			surfaceHeight = screenSize.y;
		}		
		waitForSurfaceEvent(3);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		waitForSurfaceEvent(1);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		waitForSurfaceEvent(2);		
	}

	/**
	 * A sync post records the event and its time and calls engine.sendEvent. An async post of the
	 * same event less than 2 ms after that sync one is delayed 50 ms through a Handler bound to
	 * the calling thread's Looper; otherwise it goes straight to engine.postEvent.
	 */
	public void postSurfaceEvent(final int event, boolean sync) {		
		final long now = System.currentTimeMillis();
		if (!sync) {
			if (now - lastEventTime < 2 && event == lastEvent) {
				// repeat of the last sync event: post it a little later
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						getEngine(AdaContextImp.this).postEvent(event);
					};
				}.sendEmptyMessageDelayed(0, 50);
			} else {
				engine.postEvent(event);
			}
		} else {
			lastEvent = event;
			lastEventTime = now;
			engine.sendEvent(event);
		}
	}

	/**
	 * Wakes a suspended application so the loop calling runFrame can pick the event up, then
	 * blocks on waitLock until runFrame clears pendingEvent and notifies; an interrupt or other
	 * exception is printed and the wait ends.
	 */
	public final void waitForSurfaceEvent(int event) {
		System.out.println("waitSurfaceEvent: "+event);
		try {
			if(app!=null){
				System.out.println("waitSurfaceEvent1>>>>"+app.isSuspended());
			}else{
				System.out.println("waitSurfaceEvent1 null");
			}
			if (app != null && app.isSuspended()) {
				app.wakeUp();
			}
			if(app!=null){
				System.out.println("waitSurfaceEvent2>>>>"+app.isSuspended());
			}else{
				System.out.println("waitSurfaceEvent2 null");
			}
			synchronized (waitLock) {
				pendingEvent = event;
				waitLock.wait();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestRender() {
		// Lets callers on any thread have refreshView run on the UI thread.
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getApplication(AdaContextImp.this).refreshView();
			}
		});
	}

	/**
	 * Sleeps in 1 ms steps until the deadline; zero or negative ms returns at once, and an
	 * interrupt ends the wait silently.
	 */
	public final void sleepMillis(long ms) {
		try {
			long timeup = System.currentTimeMillis() + ms;
			while (System.currentTimeMillis() < timeup) {
				Thread.sleep(1);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards the accelerometer's x, y and z values to the engine at the game delay rate.
	 */
	public void initSensor() {
		sensorManager = (SensorManager) app
				.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				getEngine(AdaContextImp.this).onAcceleration(event.values[0],
						event.values[1], event.values[2]);
			}
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sensorManager.registerListener(sensorListener, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public boolean openUrl(String httpURL) {
		// Opens the URL with an ACTION_VIEW intent; true is returned whenever startActivity
		// doesn't throw.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpURL));
		app.startActivity(intent);
		return true;
	}

	@Override
	public Object queryService(String service_name) {
		// No services are provided: every name gives null.
		return null;
	}

	public static class EglHelper {
		public EGL10 egl;
		public EGLDisplay eglDisplay;
		public EGLConfig eglConfig;
		public EGLContext eglContext;
		public EGLSurface eglSurface;

		/**
		 * Initializes the default display, takes the first config matching configSpec, since only
		 * one is requested, and creates an OpenGL ES 2 context on it with no shared context.
		 */
		public EglHelper(int[] configSpec) {
			egl = (EGL10) EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			egl.eglInitialize(eglDisplay, version);
			EGLConfig[] configs = new EGLConfig[1];
			int[] num_config = new int[1];
			egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, num_config);
			eglConfig = configs[0];

			int[] CONTEXT_ATTRS = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
					EGL10.EGL_NONE };
			eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
					EGL10.EGL_NO_CONTEXT, CONTEXT_ATTRS);
		}

		/**
		 * Unbinds and destroys any earlier window surface before creating one for the holder and
		 * making it current with this helper's context on the calling thread.
		 */
		public GL createSurface(SurfaceHolder holder) {
			if (eglSurface != null) {
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(eglDisplay, eglSurface);
			}

			eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig,
					holder, null);
			egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
			return eglContext.getGL();
		}

		public void swapBuffers() {
			egl.eglSwapBuffers(eglDisplay, eglSurface);
		}

		/**
		 * Unbinds, destroys the surface and context and terminates the display, nulling each so a
		 * repeated call skips what is already gone.
		 */
		public void release() {
			if (eglSurface != null) {
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(eglDisplay, eglSurface);
				eglSurface = null;
			}
			if (eglContext != null) {
				egl.eglDestroyContext(eglDisplay, eglContext);
				eglContext = null;
			}
			if (eglDisplay != null) {
				egl.eglTerminate(eglDisplay);
				eglDisplay = null;
			}
		}
	}

}
