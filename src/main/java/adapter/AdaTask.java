/*
 * Queues Runnables onto one daemon thread named AdaTask, so tasks run one at a time in submission
 * order and never keep the process alive.
 */
package adapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker thread that runs the queued tasks in order.
 */
public class AdaTask {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "AdaTask");
		thread.setDaemon(true);
		return thread;
	});

	public static void appendTask(Runnable task) {
		worker.execute(task);
	}
}
