package account.sdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CommandExecutor {

	/**
	 * One worker with at most 20 queued tasks; when the queue is full, the oldest queued task is
	 * dropped.
	 */
	public static final ThreadPoolExecutor EVENTS = new ThreadPoolExecutor(0, 1, 10L,
		TimeUnit.SECONDS, new LinkedBlockingQueue(20), new ThreadPoolExecutor.DiscardOldestPolicy());
}
