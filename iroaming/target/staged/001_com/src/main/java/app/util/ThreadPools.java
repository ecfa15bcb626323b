package app.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

  /**
   * Example: 8 CPUs give a maximum of 21 threads.
   */
  private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 5;

  /**
   * The core size is held between 2 and 4. Example: 1 CPU gives 2, 8 CPUs give 4.
   */
  private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
    }
  };

  private static int KEEP_ALIVE_SECONDS = 30;

  /**
   * Threads beyond the core count are created only after these 100 slots fill up.
   */
  private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
      new LinkedBlockingQueue<Runnable>(100);

  public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

  public static final ScheduledThreadPoolExecutor SCHEDULED_EXECUTOR;

  static {
    THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
        KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY,
        new ThreadPoolExecutor.DiscardPolicy());
    // A scheduled pool keeps a fixed number of threads, equal to the core size here.
    SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE);
  }
}
