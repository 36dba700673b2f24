package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the player SDK's executor holder (the SDK is not served): a pool of up to
 * maxThreads background threads for FileDownload. Idle threads end after 30 s, so a holder that
 * is dropped leaves no threads behind.
 */
public class ExecutorHolder {

    public final Executor executor;

    public ExecutorHolder(int maxThreads, ThreadFactory threadFactory) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(maxThreads, maxThreads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), threadFactory != null ? threadFactory : Executors.defaultThreadFactory());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }
}
