/*
 * Routes SDK work to a chosen thread from one lazily built singleton. Callers choose a pool by
 * urgency or kind (max, normal, network, splash), a serial background looper, or the main looper.
 * Delayed pool work is first timed on the background looper and then handed to its pool. The
 * background looper is started only on first use; the main handler exists from construction.
 */
package com.ximalaya.ting.android.adsdk.bridge.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's task scheduler: three thread pools (max priority, normal, network), one for splash
 * loads returning a Future, a background handler thread for posted and delayed work, and the main
 * thread. Pool threads are daemons.
 */
public final class TaskManager {
    /**
     * A cached pool makes a new thread whenever none is idle, so max-priority tasks never wait in
     * a queue but the thread count is unbounded.
     */
    private final ExecutorService maxPriorityExecutor = Executors.newCachedThreadPool(
            new NamedThreadFactory("xm-ad-max", Thread.MAX_PRIORITY));
    /**
     * Four threads at most; further tasks wait in the executor's unbounded queue, so a slow task
     * delays the ones behind it.
     */
    private final ExecutorService normalExecutor = Executors.newFixedThreadPool(4,
            new NamedThreadFactory("xm-ad-normal", Thread.NORM_PRIORITY));
    private final ExecutorService networkExecutor = Executors.newFixedThreadPool(4,
            new NamedThreadFactory("xm-ad-net", Thread.NORM_PRIORITY));
    private final ExecutorService splashExecutor = Executors.newCachedThreadPool(
            new NamedThreadFactory("xm-ad-splash", Thread.MAX_PRIORITY));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until background() first runs; read it only through background().
     */
    private Handler backgroundHandler;

    private TaskManager() {
    }

    /**
     * The holder class is loaded on the first getInstance() call, so the instance is built lazily
     * and exactly once without locking.
     */
    private static final class InstanceHolder {
        private static final TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized so that two threads calling first at once cannot start two looper threads. The
     * daemon thread keeps running for the life of the process.
     */
    private synchronized Handler background() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("xm-ad-background", Process.THREAD_PRIORITY_BACKGROUND);
            thread.setDaemon(true);
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public void runMaxPriority(Runnable task) {
        maxPriorityExecutor.execute(task);
    }

    /**
     * The delay is counted on the background looper, so a long task running there can push the
     * hand-off to the pool past delayMillis.
     */
    public void runMaxPriorityDelay(final Runnable task, long delayMillis) {
        background().postDelayed(new Runnable() {
            @Override
            public void run() {
                runMaxPriority(task);
            }
        }, delayMillis);
    }

    public void runNormal(Runnable task) {
        normalExecutor.execute(task);
    }

    public void runNormalDelay(final Runnable task, long delayMillis) {
        background().postDelayed(new Runnable() {
            @Override
            public void run() {
                runNormal(task);
            }
        }, delayMillis);
    }

    public void runNetworkRequest(Runnable task) {
        networkExecutor.execute(task);
    }

    /**
     * The returned Future lets a splash load be awaited with a timeout or cancelled.
     */
    public <T> Future<T> submitForSplashAd(Callable<T> task) {
        return splashExecutor.submit(task);
    }

    /**
     * Runs the task on the background handler thread, after the tasks posted before it.
     */
    public void postBackground(Runnable task) {
        background().post(task);
    }

    public void postBackgroundDelay(Runnable task, long delayMillis) {
        background().postDelayed(task, delayMillis);
    }

    /**
     * Cancels only a pending Runnable posted by postBackground or postBackgroundDelay with this
     * same instance. The wrappers made by runMaxPriorityDelay and runNormalDelay are separate
     * objects and are not matched.
     */
    public void removeBackground(Runnable task) {
        background().removeCallbacks(task);
    }

    public void runOnUiThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public void runOnUiThreadAuto(Runnable task) {
        // Inline execution means the task has finished before this method returns; posted
        // execution means it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runOnUiThreadDelay(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void removeUiThread(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private final int priority;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 0, so the first two threads of the normal pool are named
            // "xm-ad-normal-1" and "xm-ad-normal-2".
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setPriority(priority);
            thread.setDaemon(true);
            return thread;
        }
    }
}
