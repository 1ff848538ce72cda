/*
 * Holds one shared executor for background work; callers submit through service() and get Guava
 * ListenableFutures back.
 */
package renrano.combofs.util;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 并发相关工具方法。
 * */
public class ConcurrentUtil {
    /**
     * 单线程按提交顺序执行；守护线程，程序退出时等待已提交的任务完成。
     * */
    private static final ListeningExecutorService SERVICE = MoreExecutors.listeningDecorator(
            MoreExecutors.getExitingExecutorService((ThreadPoolExecutor) Executors.newFixedThreadPool(1)));

    /**
     * Returns the same instance on every call, so all submitted tasks share its one thread and run
     * in submission order.
     */
    public static ListeningExecutorService service() {
        return SERVICE;
    }
}
