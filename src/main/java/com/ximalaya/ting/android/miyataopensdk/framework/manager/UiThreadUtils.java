/*
 * Posts work to a main-thread Handler and can group posted runnables under a tag, so that
 * cancelTasksForTag can remove them all at once. The Handler is created on the first
 * getMainHandler call through a holder class. Tags and runnables are held through WeakReferences
 * in a lazily created concurrent map, and a tag's entry is found by scanning for a live reference
 * whose object equals the tag, so equal tags share one task list.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description ：主线程handler工具类，支持按tag取消任务
 * 应用举例：
 * UiThreadUtils.postWithTag(this,new Runnable() {});
 */
public class UiThreadUtils {

    /**
     * WeakReference does not override equals, so a fresh reference never matches an existing key;
     * every lookup must go through findTagKey's scan instead of a direct get.
     */
    private static volatile ConcurrentMap<WeakReference<Object>, CopyOnWriteArrayList<WeakReference<Runnable>>> tagTasks;

    private static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return UiThreadUtils.MainHandlerHolder.handler;
    }
    public static void post2(Runnable task) {
        getMainHandler().post(task);
    }

    public static void postDelayed2(Runnable task, long delayMills) {
        getMainHandler().postDelayed(task, delayMills);
    }


    /**
     * Runs at once when the caller is already on the main thread; otherwise it is queued, so it
     * runs later and after any earlier posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * tag是一个弱引用，如果tag被回收了，则认为其已经无效
     *
     * @param tag 任何的对象
     * @return 已登记的tag引用，未找到时为null
     */
    private static WeakReference findTagKey(Object tag) {
        // 先找
        if (tagTasks == null || tagTasks.size() == 0) {
            return null;
        }
        // This is a linear scan over all keys; keys whose tag has been collected return null from
        // get and are skipped.
        for (WeakReference pTag : tagTasks.keySet()) {
            if (pTag.get() != null && pTag.get().equals(tag)) {
                return pTag;
            }
        }
        return null;
    }

    /**
     * Synchronized so that two threads adding to the same new tag cannot each create their own key
     * and list.
     */
    private static synchronized void addTaskForTag(Object tag, Runnable runnable) {

        WeakReference tagKey = findTagKey(tag);

        if (tagKey == null) {
            // A new key is made only when no live key equals the tag.
            tagKey = new WeakReference(tag);
        }

        if (tagTasks == null) {
            tagTasks = new ConcurrentHashMap<>();
        }

        CopyOnWriteArrayList<WeakReference<Runnable>> tasks;

        if (tagTasks.get(tagKey) == null) {
            tasks = new CopyOnWriteArrayList<>();
        } else {
            tasks = tagTasks.get(tagKey);
        }
        // While the runnable waits in the Handler queue, the queued message keeps it reachable, so
        // the weak entry stays usable for cancellation until it runs.
        tasks.add(new WeakReference<>(runnable));

        tagTasks.put(tagKey, tasks);
    }

    /***
     * 使用方法  UiThreadUtils.postWithTag(this, new Runnable() { ...
     */
    public static void postWithTag(Object tag, Runnable runnable) {
        if (tag == null || runnable == null) {
            if (ConstantsOpenSdk.isDebug) {
                ToastUtil.showWarn("runnable为空，或者tag为空！");
            }
            return;
        }

        // The task is registered before it is posted, so a cancel issued right after the post can
        // still find and remove it.
        addTaskForTag(tag, runnable);

        getMainHandler().post(runnable);
    }

    public static void postDelayedWithTag(Object tag, Runnable runnable, long delayMills) {

        if (tag == null || runnable == null) {
            if (ConstantsOpenSdk.isDebug) {
                ToastUtil.showWarn("runnable为空，或者tag为空！");
            }
            return;
        }

        addTaskForTag(tag, runnable);

        getMainHandler().postDelayed(runnable, delayMills);
    }

    /**
     * Removes every pending runnable filed under the tag and drops the tag's entry. Tasks that
     * already ran are unaffected, because removeCallbacks ignores runnables no longer queued.
     */
    public static void cancelTasksForTag(Object tag) {

        if (tag == null) {
            return;
        }

        WeakReference tagKey = findTagKey(tag);

        if (tagKey == null) {
            return;
        }

        CopyOnWriteArrayList<WeakReference<Runnable>> tasks = tagTasks.get(tagKey);
        if (tasks == null || tasks.size() == 0) {
            return;
        }

        // 将所有任务从handler中移除掉
        for (WeakReference<Runnable> task : tasks) {
            if (task != null && task.get() != null) {
                getMainHandler().removeCallbacks(task.get());
            }
        }

        // 清理掉该tag下的所有任务
        tagTasks.remove(tagKey);

    }

    /**
     * Removes only pending Handler callbacks; any tag list holding this runnable keeps its entry.
     */
    public static void cancelTask(Runnable task) {
        if (task == null) {
            return;
        }
        getMainHandler().removeCallbacks(task);
    }
}
