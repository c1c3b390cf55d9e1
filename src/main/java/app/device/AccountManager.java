/*
 * Runs background account work on one process-wide thread pool, created once when the class is
 * initialized. Callers take the shared instance and hand it Runnables, and each submission logs a
 * snapshot of the pool's load.
 */
package app.device;

import cn.renlario.aonicardv.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于管理账号相关任务的线程池
 */
public class AccountManager {

    private static AccountManager instance = new AccountManager();

    private long keepAliveTime = 1;
    private TimeUnit keepAliveUnit = TimeUnit.HOURS;
    // 核心线程池数量
    private int corePoolSize = Runtime.getRuntime().availableProcessors();
    // 线程池最大数量
    private int maxPoolSize = corePoolSize * 2 + 1;
    // 线程池
    private ThreadPoolExecutor executor;

    private AccountManager() {
        // The LinkedBlockingQueue is unbounded, so ThreadPoolExecutor adds threads beyond
        // corePoolSize only when the queue refuses a task, which this queue does not do. Extra
        // work waits in the queue instead: on an 8-core device the pool keeps 8 threads even
        // though maxPoolSize is 17.
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                keepAliveUnit,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy()
        );
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * 添加一个任务
     *
     * @param runnable Runnable
     */
    public void execute(Runnable runnable) {
        if (runnable == null)
            return;
        // AbortPolicy makes this throw RejectedExecutionException if the executor rejects the
        // task.
        executor.execute(runnable);
        // ThreadPoolExecutor执行了execute方法之后可能的变化
        Logger.logDebug("****** _ThreadPoolManager count ****** " +
                executor.getActiveCount() + "/" +   // 线程池中活动线程数量
                executor.getQueue().size() + "/" +  // 正在排队中的任务
                executor.getTaskCount() + "/" + // 运行的任务和队列中的任务的总数
                executor.getPoolSize());    // 线程池中的线程数量
    }
}
