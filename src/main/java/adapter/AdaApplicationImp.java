/*
 * Runs the engine's frame loop on its own thread inside an Activity. startRenderLoop has to run
 * first, because it sets adaContext, which every lifecycle method uses. The thread waits on
 * loopLock while suspended and otherwise calls runFrame and then syncFrame with no pause between
 * frames. onResume wakes the loop, and onPause sets suspended so the loop parks after its current
 * frame. onDestroy sets ended, wakes the thread and waits for it before destroying the context.
 */
package adapter;

import android.app.Activity;
import android.os.Handler;

import engine.GameEngine;

/**
 * Activity that owns the engine's frame loop: a render thread calls runFrame then syncFrame on the
 * context, and is suspended while the activity is paused.
 */
public abstract class AdaApplicationImp extends Activity {
	protected AdaContextImp adaContext;
	private final Object loopLock = new Object();
	/**
	 * Starts true, so the thread made in startRenderLoop parks at once until the first wakeUp.
	 */
	private volatile boolean suspended = true;
	private volatile boolean ended = false;
	private Thread renderThread;
	/**
	 * A Handler made without a Looper binds to the thread that constructs the activity, which here
	 * is the main thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Runs only after the main-thread work already queued ahead of it, and re-suspends the loop
	 * only if the context is still inactive by then.
	 */
	private final Runnable sleepIfPaused = new Runnable() {
		@Override
		public void run() {
			if (!adaContext.active) {
				suspended = true;
			}
		}
	};

	public GameEngine createEngine(AdaContextImp context) {
		return new GameEngine(context);
	}

	/**
	 * Starts the render thread for the context, suspended until onResume or a surface event wakes
	 * it.
	 */
	protected void startRenderLoop(final AdaContextImp context) {
		adaContext = context;
		renderThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!ended) {
					synchronized (loopLock) {
						// A while, not an if, so a spurious wakeup re-checks suspended; testing
						// ended here lets onDestroy release a parked thread.
						while (suspended && !ended) {
							try {
								loopLock.wait();
							} catch (InterruptedException e) {
								return;
							}
						}
					}
					if (!ended) {
						context.runFrame();
						context.syncFrame();
					}
				}
			}
		}, "AdaRender");
		renderThread.start();
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void wakeUp() {
		// Writing suspended and notifying under loopLock means the render thread cannot miss the
		// wakeup between its check and its wait().
		synchronized (loopLock) {
			suspended = false;
			loopLock.notifyAll();
		}
		if (!adaContext.active) {
			// A surface event woke the loop while paused. Once its callbacks have returned, the
			// event is handled and the loop sleeps again until onResume.
			handler.post(sleepIfPaused);
		}
	}

	public void refreshView() {
		adaContext.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adaContext.pause();
		// Set without the lock, so the loop sees it only at its next check, and the frame in
		// progress still finishes.
		suspended = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		adaContext.resume();
		wakeUp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ended = true;
		// The wakeUp releases a parked thread so it can see ended; join gives it at most 1000 ms,
		// and the context is destroyed either way.
		wakeUp();
		try {
			renderThread.join(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		adaContext.destroy();
	}
}
