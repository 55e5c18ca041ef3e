/*
 * Keeps a disk cache of ad videos and zip packages and tracks offline landing-page component
 * packages, and it persists its bookkeeping as three JSON files in the app files directory: URL
 * expiry times, preload records and landing-page records. fetchPreloadConfig posts the status
 * built by buildStatusJson, and the response feeds preloadItems and preloadLandingPages.
 * preloadItems merges incoming records with stored ones and downloads through preloadMaterials,
 * downloadToCache and saveToCache into the DiskLruCache. Its callback then records expiry times
 * and schedules debounced saves. The cache, the URL map, the record list and the landing-page list
 * are shared by every path, and expired entries are pruned whenever the files are loaded.
 * initCache must run first, because each task from submitTask waits until an attempt to open the
 * cache has been made.
 */
package com.ximalaya.ting.android.adsdk.preload;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.http.ResultCallback;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CacheKeys;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.FileSizeUtil;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.network.JsonResponseParser;
import com.ximalaya.ting.android.adsdk.network.UrlConfig;
import com.ximalaya.ting.android.adsdk.preload.model.AdTrackingEvent;
import com.ximalaya.ting.android.adsdk.preload.model.MaterialIdVersion;
import com.ximalaya.ting.android.adsdk.preload.model.OfflineResRef;
import com.ximalaya.ting.android.adsdk.preload.model.PreloadCacheInfo;
import com.ximalaya.ting.android.adsdk.preload.model.PreloadResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载管理
 */

public class PreloadAdManager implements ResourceCache {
    /**
     * Name of the file in the app files directory that holds urlExpireTimes as a JSON object;
     * getCacheDir also uses it as the cache folder name.
     */
    public static final String PRELOAD_PATH_FOR_AD = "preload_path_forad";
    /**
     * Name of the file that holds preloadItems as a JSON array of AdTrackingEvent records.
     */
    public static final String PRELOAD_INFO_PATH_FOR_AD = "preload_info_path_forad";
    /**
     * Name of the file that holds landingPages as a JSON array of CompInfo records.
     */
    public static final String PRELOAD_INFO_PATH_FOR_LANDINGPAGE = "preload_info_path_for_landingpage";
    /**
     * Appended to a zip URL's key in urlExpireTimes so removeExpiredUrls knows to delete the file
     * at the cached path instead of asking the image source.
     */
    public static final String ZIP_SUFFIX = "#zip";
    //最大缓存为100M
    public static final int MAX_CACHE_SIZE = 100 * 1024 * 1024;
    private static final AtomicInteger COUNTER = new AtomicInteger(1);
    /**
     * Returns the one instance, which InstanceHolder creates on first access.
     */
    public static PreloadAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stays null until the task posted by initCache opens it, and is briefly null while resetCache
     * reopens it, so every use checks for null.
     */
    DiskLruCache diskCache;

    /**
     * Set synchronously in initCache so that getCachedPath can build fallback paths before the
     * cache is open.
     */
    public String cacheDirPath;
    /**
     * Maps each downloaded URL to the end time of its ad in milliseconds; zip URLs are stored with
     * ZIP_SUFFIX appended.
     */
    private final Map<String, Long> urlExpireTimes = new ConcurrentHashMap<>();
    /**
     * Preload records with their download state; trimToSize keeps this list sorted by ascending
     * priority.
     */
    private final List<AdTrackingEvent> preloadItems = new CopyOnWriteArrayList<>();
    /**
     * Landing-page component records, persisted by saveLandingPageTask and pruned by
     * removeExpiredComps.
     */
    public final List<CompInfo> landingPages = new CopyOnWriteArrayList<>();
    /**
     * When true, preloadMaterials skips video and zip downloads and saveToCache abandons a write
     * between chunks.
     */
    private boolean paused = false;
    /**
     * Monitor for the wait and notifyAll that make queued tasks wait for the cache to open.
     */
    final Object saveLock = new byte[0];
    /**
     * Set after the open attempt whether it succeeded or not, so waiting tasks are not blocked
     * forever when the cache cannot be opened.
     */
    private volatile boolean cacheOpenTried = false;

    /**
     * Writes urlExpireTimes as a JSON object, then flushes the cache journal; errors are only
     * printed, so a failed write leaves the previous file.
     */
    private final Runnable savePathMapTask = new Runnable() {
        @Override
        public final void run() {
            try {
                FileSizeUtil.writeFile(new JSONObject(urlExpireTimes).toString(),
                        new File(XmAdSdk.InstanceHolder.get().context.getFilesDir(), PRELOAD_PATH_FOR_AD).getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(diskCache!=null){
                    diskCache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Serializes every record in preloadItems through toJSON into one JSON array and overwrites
     * the records file.
     */
    private final Runnable savePreloadInfoTask = new Runnable() {
        @Override
        public final void run() {
            try {
                AdLogger.log("PreloadAdManager savePreloadMaterial");
                JSONArray array = new JSONArray();
                for (AdTrackingEvent info : preloadItems) {
                    array.put(info.toJSON());
                }

                FileSizeUtil.writeFile(array.toString(),
                        new File(XmAdSdk.InstanceHolder.get().context.getFilesDir(), PRELOAD_INFO_PATH_FOR_AD).getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * One lock per URL being downloaded, so concurrent requests for the same URL download it once;
     * entries are removed when no thread waits on them.
     */
    final Map<String, ReentrantLock> downloadLocks = new ConcurrentHashMap<>();
    /**
     * Set to true at the end of each loadLandingPages call, even when the file is missing or
     * unreadable.
     */
    public boolean landingPageLoaded;
    /**
     * Component ids whose on-demand download through downloadLandingPage succeeded.
     */
    public final Set<Long> downloadedCompIds = new HashSet<>();
    /**
     * Writes landingPages as a JSON array; if CollectionUtils returns no array, null is passed to
     * the file writer.
     */
    private final Runnable saveLandingPageTask = new Runnable() {
        @Override
        public final void run() {
            try {
                JSONArray array = CollectionUtils.toJsonArray(landingPages);
                FileSizeUtil.writeFile(array != null ? array.toString() : null,
                        new File(XmAdSdk.InstanceHolder.get().context.getFilesDir(), PRELOAD_INFO_PATH_FOR_LANDINGPAGE).getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private PreloadAdManager() {
    }

    /**
     * Opens the cache on a max-priority background thread while holding saveLock, retrying once
     * after 100 ms if the first open throws. Either way it marks the attempt done and wakes the
     * waiting tasks.
     */
    void initCache(final File file) {
        //初始化缓存
        try {
            cacheDirPath = file.getAbsolutePath();
            TaskManager.getInstance().runMaxPriority(new Runnable() {
                @Override
                public void run() {
                    synchronized (saveLock) {
                        try {
                            diskCache = DiskLruCache.open(file, PreloadAdManager.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Thread.sleep(100L);
                                diskCache = DiskLruCache.open(file, PreloadAdManager.this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The flag is set before notifyAll while still holding the lock, so a task
                        // that checks it under the lock either sees it set or is already waiting.
                        cacheOpenTried = true;
                        saveLock.notifyAll();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private static void doNothing() {
    }

    /**
     * Delegates with background set to false, so the task runs inline when called from a worker
     * thread.
     */
    private void postTask(final Runnable task, boolean high) {
        submitTask(task, high, false);
    }


    /**
     * Wraps the task so that it first waits for the cache open attempt. In background mode it is
     * always queued. Otherwise it is queued only when the caller is on the main thread, and runs
     * inline (blocking the caller) on any other thread. high picks max or normal priority for
     * queued tasks.
     */
    public final void submitTask(final Runnable task, boolean high, boolean background) {
        Runnable run = new Runnable() {
            @Override
            public final void run() {
                // The unlocked check skips the monitor once the cache is ready; the check is
                // repeated under the lock so a notifyAll that happens between the two checks is
                // not missed.
                if (diskCache == null && !cacheOpenTried) {
                    synchronized (saveLock) {
                        if (diskCache == null && !cacheOpenTried) {
                            try {
                                saveLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Exceptions from the task are printed and swallowed in release builds but
                // rethrown in debug builds.
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (XmAdSdk.InstanceHolder.get().isDebug()) {
                        throw e;
                    }
                }
            }
        };

        if (background) {
            if (high) {
                TaskManager.getInstance().runMaxPriority(run);
            } else {
                TaskManager.getInstance().runNormal(run);
            }
        } else {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (high) {
                    TaskManager.getInstance().runMaxPriority(run);
                } else {
                    TaskManager.getInstance().runNormal(run);
                }
            } else {
                run.run();
            }
        }
    }

    /**
     * Uses internal storage only when external storage is both unmounted and removable; in every
     * other case it uses the app's external files directory.
     */
    public static File getCacheDir(Context context) {
        //文件路径
        File file;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()) {
            file = new File(context.getFilesDir(), PRELOAD_PATH_FOR_AD);
        } else {
            file = new File(context.getExternalFilesDir(null), PRELOAD_PATH_FOR_AD);
        }
        return file;
    }

    //缓存超出上限时按优先级移除预加载素材
    @Override
    public final synchronized boolean trimToSize(long cacheSize, long maxSize) {
        // Sorts a copy of the records by ascending priority and writes it back, then removes
        // records from the end, so the largest priority value goes first. For example, priorities
        // [3, 1, 2] become [1, 2, 3] and the record with 3 is removed first. If sorting throws,
        // resetCache clears every store.
        AdLogger.log("PreloadAdManager " + "onTrimSize  " + "size=" + cacheSize + "  max=" + maxSize);

        if (!CollectionUtils.isEmpty(preloadItems)) {
            try {
                AdTrackingEvent[] array = new AdTrackingEvent[preloadItems.size()];
                List<AdTrackingEvent> list = Arrays.asList(preloadItems.toArray(array));
                Collections.sort(list, new Comparator<AdTrackingEvent>() {
                    @Override
                    public final int compare(AdTrackingEvent left, AdTrackingEvent right) {
                        return left.priority - right.priority;
                    }
                });
                preloadItems.clear();
                preloadItems.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    resetCache();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // Returns true only when the cache ends strictly below maxSize; it returns false when
            // there are no records or the cache is not open.
            if (diskCache != null) {
                int removedCount = 0;
                // At most 11 items per call: removedCount is tested after each removal and reaches 10
                // on the eleventh.
                while (diskCache.size() > maxSize && preloadItems.size() > 0) {
                    // Removing from the tail takes the highest priority value left after the sort.
                    AdTrackingEvent info = preloadItems.remove(preloadItems.size() - 1);
                    AdLogger.log("PreloadAdManager " + "onTrimSize  " + "remove " + info);
                    removeItem(info);
                    if (removedCount >= 10) {
                        break;
                    }
                    removedCount++;
                }
                // Persists both the URL map and the shortened record list.
                scheduleSave(false);
                return diskCache.size() < maxSize;
            }
        }
        return false;
    }

    //生成当前预加载缓存状态的json
    public final synchronized String buildStatusJson() {

        // Reloading first prunes expired URLs, records and components, so the status reflects only
        // live entries.
        loadFromDisk(XmAdSdk.InstanceHolder.get().context);
        loadLandingPages(XmAdSdk.InstanceHolder.get().context);

        PreloadCacheInfo cacheInfo = new PreloadCacheInfo();
        // Capacity and usage are reported in kilobytes: 100 MB gives 102400, and usage is
        // truncated to an int.
        cacheInfo.cacheCapacity = MAX_CACHE_SIZE / 1024;
        if (diskCache != null) {
            cacheInfo.cacheUsed = (int) (diskCache.size() / 1024);
        }

        List<MaterialIdVersion> cachedMaterials = new ArrayList<>();
        // Removes only the first null element, so the loop below still checks each item for null.
        preloadItems.remove(null);
        for (AdTrackingEvent info : preloadItems) {
            // Only records that are not oldPreload and have every video and zip downloaded are
            // reported.
            if (info != null && !info.oldPreload && info.allDownloaded) {
                cachedMaterials.add(new MaterialIdVersion(info.adId, info.version));
            }
        }

        if (!CollectionUtils.isEmpty(cachedMaterials)) {
            // At most 200 materials are listed, but the count keeps the full size: with 250
            // eligible records, 200 are listed and the count is 250.
            if (cachedMaterials.size() > 200) {
                cacheInfo.cachedMaterials = cachedMaterials.subList(0, 200);
            } else {
                cacheInfo.cachedMaterials = cachedMaterials;
            }
            cacheInfo.cachedMaterialCount = cachedMaterials.size();
        }

        // A landing page is reported only if its component id is in the list of currently usable
        // components; when that list is empty, no references are reported and no save is
        // scheduled.
        List<Long> usableCompIds = ImportSDKHelper.getCurrentComps();
        List<OfflineResRef> resRegs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(usableCompIds)) {
            landingPages.remove(null);
            for (CompInfo comp : landingPages) {
                if (usableCompIds.contains(comp.compId)) {//可用的包
                    resRegs.add(new OfflineResRef(comp.adId, comp.compId));
                }
            }
            scheduleLandingPageSave();
        }
        cacheInfo.cachedOfflineRes = resRegs;

        try {
            // Returns null if serialization throws, and the caller then posts a null body.
            return cacheInfo.toJSON().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears paused and queues the merge at normal priority. The high flag is passed as
     * submitTask's background argument, so when it is false and the caller is a worker thread, the
     * merge runs on the caller's thread. The caller's list is changed in place.
     */
    public final void preloadItems(final List<AdTrackingEvent> materials, boolean high) {
        if (CollectionUtils.isEmpty(materials)) {
            return;
        }
        InstanceHolder.INSTANCE.paused = false;
        final Context context = XmAdSdk.InstanceHolder.get().context;
        submitTask(new Runnable() {
            @Override
            public final void run() {
                // Locks on the class rather than the instance, which serializes this with
                // preloadLandingPages; loadFromDisk additionally takes the instance lock.
                synchronized (PreloadAdManager.class) {
                    loadFromDisk(context);
                    //更新
                    for (AdTrackingEvent old : preloadItems) {
                        if (!old.allDownloaded) {
                            boolean updateVersion = false;
                            for (AdTrackingEvent info : materials) {
                                if (AdTrackingEvent.equalsContent(info, old)) {
                                    materials.remove(info);
                                    materials.add(old);
                                    updateVersion = true;
                                    break;
                                }
                            }
                            if (!updateVersion) {
                                preloadItems.remove(old);
                            }
                        }
                    }

                    try {
                        // Ascending priority order means records with lower priority values start
                        // downloading first.
                        Collections.sort(materials, new Comparator<AdTrackingEvent>() {
                            @Override
                            public final int compare(AdTrackingEvent left, AdTrackingEvent right) {
                                return left.priority - right.priority;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AdLogger.log("PreloadAdManager " + ":  preload begin   " + materials);
                    for (final AdTrackingEvent info : materials) {

                        // A stored record with the same ad id has its cached files deleted when
                        // the version differs, or takes the new schedule, priority and URLs when
                        // it matches. In both cases it is taken out of the list; the callback adds
                        // the incoming record back.
                        for (AdTrackingEvent old : preloadItems) {
                            if (old.adId == info.adId && !info.oldPreload) {
                                if (old.version != info.version) {
                                    //版本不一致
                                    removeItem(old);
                                } else if(info!=null){
                                    //更新最新值
                                    old.startAt = info.startAt;
                                    old.endAt = info.endAt;
                                    if(!info.oldPreload ){
                                        old.priority = info.priority;
                                    }
                                    old.imgUrls = info.imgUrls;
                                    old.zipUrls = info.zipUrls;
                                    old.dynamicUrls = info.dynamicUrls;
                                    old.videoUrls = info.videoUrls;
                                }
                                preloadItems.remove(old);
                            }
                        }
                        // An ad whose end time has passed has its cached files deleted and is not
                        // downloaded.
                        if (info.endAt < System.currentTimeMillis()) {
                            removeItem(info);
                            continue;
                        }

                        final List<String> imgUrls = info.imgUrls;
                        final List<String> wifiImgUrls = info.dynamicUrls;
                        // Being a FileCallback2, this runs on the thread that delivers the result
                        // rather than being posted to the UI thread.
                        final MapResultCallback callback = new FileCallback2() {
                            @Override
                            public void onResult(Map<String, String> keyAndPathPair) {
                                // Image and dynamic image URLs are recorded with the ad's end time
                                // whatever the result, since they are fetched through the image
                                // source rather than this cache.
                                if (!CollectionUtils.isEmpty(imgUrls)) {
                                    for (String img : imgUrls) {
                                        if (!TextUtils.isEmpty(img)) {
                                            urlExpireTimes.put(img, info.endAt);
                                        }
                                    }
                                }

                                if (!CollectionUtils.isEmpty(wifiImgUrls)) {
                                    for (String img : wifiImgUrls) {
                                        if (!TextUtils.isEmpty(img)) {
                                            urlExpireTimes.put(img, info.endAt);
                                        }
                                    }
                                }

                                //当有一个下载失败的url都算失败
                                boolean hasError = false;
                                // A non-empty video or zip URL that is missing from the result map
                                // marks the record as not fully downloaded. Off Wi-Fi the map is
                                // empty, so any such URL sets hasError.
                                if (!CollectionUtils.isEmpty(info.videoUrls)) {
                                    for (String url : info.videoUrls) {
                                        if (!TextUtils.isEmpty(url)) {
                                            if (keyAndPathPair.containsKey(url)) {
                                                urlExpireTimes.put(url, info.endAt);
                                            } else {
                                                hasError = true;
                                            }
                                        }
                                    }
                                }

                                if (!CollectionUtils.isEmpty(info.zipUrls)) {
                                    for (String url : info.zipUrls) {
                                        if (!TextUtils.isEmpty(url)) {
                                            if (keyAndPathPair.containsKey(url)) {
                                                // Zip URLs are recorded under the suffixed key so
                                                // expiry deletes the file directly.
                                                urlExpireTimes.put(url + ZIP_SUFFIX, info.endAt);
                                            } else {
                                                hasError = true;
                                            }
                                        }
                                    }
                                }
                                info.allDownloaded = !hasError;

                                // oldPreload records are not put back into the list after the
                                // download.
                                if(!info.oldPreload){
                                    synchronized (PreloadAdManager.this) {
                                        preloadItems.add(info);
                                    }
                                }

                                try {
                                    // Once more than 500 URLs are tracked, resetCache clears the
                                    // URL map and both lists and reopens the cache.
                                    if (urlExpireTimes.size() > 500) {
                                        resetCache();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                scheduleSave(false);
                            }
                        };
                        // Passes wifi and high as false, so videos and zips download only when the
                        // device is on Wi-Fi.
                        preloadMaterials(imgUrls, wifiImgUrls, info.videoUrls, info.zipUrls, callback, false, false);
                    }
                }
            }
        }, false, high);
    }


    /**
     * Clears all three in-memory stores. It sets the field to null before closing, so other code
     * sees no cache rather than a closed one, then reopens the same directory. The reopen is
     * skipped when no cache was open.
     */
    private void resetCache() throws Exception {
        urlExpireTimes.clear();
        preloadItems.clear();
        landingPages.clear();
        if (diskCache != null) {
            DiskLruCache old = diskCache;
            diskCache = null;
            old.close();
            diskCache = DiskLruCache.open(new File(cacheDirPath), this);
        }
    }

    /**
     * Debounces writes by removing any pending save and posting it again 100 ms later, so a burst
     * of changes gives one write. With onlyPath set, only the URL map is saved and the journal
     * flushed.
     */
    private void scheduleSave(boolean onlyPath) {
        //移除多余的任务
        TaskManager.getInstance().removeBackground(savePathMapTask);
        TaskManager.getInstance().postBackgroundDelay(savePathMapTask, 100L);

        if (!onlyPath) {
            TaskManager.getInstance().removeBackground(savePreloadInfoTask);
            TaskManager.getInstance().postBackgroundDelay(savePreloadInfoTask, 100L);
        }
    }

    /**
     * Reads each file only when the matching in-memory store is empty; otherwise it only prunes
     * what is already in memory. Either way it schedules a save so that pruned state is written
     * back.
     */
    private synchronized void loadFromDisk(final Context context) {
        if (CollectionUtils.isEmpty(urlExpireTimes)) {
            Map<String, Long> newMap = null;
            String json = FileSizeUtil.readFile(new File(context.getFilesDir(), PRELOAD_PATH_FOR_AD).getAbsolutePath());
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    Iterator<String> keys = obj.keys();
                    newMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optLong gives 0 for a value that is not a number, so such an entry
                        // counts as expired and is removed by the next step.
                        newMap.put(key, obj.optLong(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (!CollectionUtils.isEmpty(newMap)) {
                //移除过期点
                removeExpiredUrls(newMap);

                urlExpireTimes.putAll(newMap);
            }
        } else {
            removeExpiredUrls(urlExpireTimes);
        }

        // Records are rebuilt with fromJSON one element at a time, and expired ones are removed
        // together with their cached files before they are added.
        if (CollectionUtils.isEmpty(preloadItems)) {
            String infoStr = FileSizeUtil.readFile(new File(context.getFilesDir(), PRELOAD_INFO_PATH_FOR_AD).getAbsolutePath());
            if (!TextUtils.isEmpty(infoStr)) {
                try {
                    JSONArray array = new JSONArray(infoStr);
                    List<AdTrackingEvent> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        AdTrackingEvent event = new AdTrackingEvent();
                        event.fromJSON(array.optJSONObject(i));
                        list.add(event);
                    }
                    //移除过期点
                    removeExpiredItems(list);

                    preloadItems.addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            removeExpiredItems(preloadItems);
        }
        scheduleSave(false);
    }

    /**
     * Uses the same pattern as loadFromDisk: load from file only when the list is empty, otherwise
     * prune in memory, then schedule a save.
     */
    public final synchronized void loadLandingPages(Context context) {
        if (CollectionUtils.isEmpty(landingPages)) {
            String landingPageInfo = FileSizeUtil.readFile(new File(context.getFilesDir(), PRELOAD_INFO_PATH_FOR_LANDINGPAGE).getAbsolutePath());
            if (!TextUtils.isEmpty(landingPageInfo)) {
                try {
                    List<CompInfo> infos = CollectionUtils.fromJsonArray(new JSONArray(landingPageInfo), CompInfo.class);
                    //移除过期点
                    if (infos != null) {
                        removeExpiredComps(infos);
                        landingPages.addAll(infos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //移除过期点
            removeExpiredComps(landingPages);
        }
        AdLogger.log("PreloadAdManager " + ": " + "landingPageInfo" + " " + landingPages);
        scheduleLandingPageSave();
        landingPageLoaded = true;
    }


    /**
     * Removes components whose expireAt has passed and deletes each such package through
     * ImportSDKHelper; null entries are left in place.
     */
    public void removeExpiredComps(List<CompInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        removeMatching(list, new Predicate<CompInfo>() {
            @Override
            public boolean test(CompInfo input) {
                boolean expired = input != null && input.expireAt < System.currentTimeMillis();
                if (expired) {
                    ImportSDKHelper.deleteComp(input.compId);
                }
                return expired;
            }
        });
    }

    //按list类型移除满足条件的元素
    private static <E> void removeMatching(List<E> list, Predicate<? super E> predicate) {
        if (list == null) {
            return;
        }
        // Dispatches on the runtime type, because overload resolution uses the static List type
        // and would otherwise always pick this method.
        if (list instanceof ArrayList) {
            removeMatching((ArrayList<E>) list, predicate);
            return;
        }
        if (list instanceof CopyOnWriteArrayList) {
            removeMatching((CopyOnWriteArrayList<E>) list, predicate);
            return;
        }
        // Debug builds assert and remove nothing for other list types; release builds fall back to
        // iterator removal.
        if (XmAdSdk.InstanceHolder.get().isDebug()) {
            DebugAssert.failIfDebug("暂不支持其他格式的list remove");
            return;
        }
        Iterator<E> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * ArrayList iterators support remove, so matches are dropped during one pass.
     */
    private static <E> void removeMatching(ArrayList<E> list, Predicate<? super E> predicate) {
        if (list == null) {
            return;
        }
        Iterator<E> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Copy-on-write iterators walk a snapshot and do not support remove, so each match is removed
     * with remove(Object), which removes the first equal element.
     */
    private static <E> void removeMatching(CopyOnWriteArrayList<E> list, Predicate<? super E> predicate) {
        if (list == null) {
            return;
        }
        for (E item : list) {
            if (predicate.test(item)) {
                list.remove(item);
            }
        }
    }


    /**
     * Iterates over a copy so that removing from the given list works for any list type. Each
     * expired record is removed and its cached files deleted.
     */
    private void removeExpiredItems(List<AdTrackingEvent> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        //获取过期的adid，然后清理缓存
        for (AdTrackingEvent info : new ArrayList<>(list)) {
            if (info != null && info.endAt < System.currentTimeMillis()) {
                list.remove(info);
                removeItem(info);
            }
        }
    }



    /**
     * For each expired entry, a zip key has its suffix stripped and the file at its cached path
     * deleted, while any other key is deleted from the image source. removeUrlKey then drops the
     * cache entry before the map entry is removed.
     */
    private void removeExpiredUrls(Map<String, Long> map) {
        Iterator<Map.Entry<String, Long>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            //删除过期的url cache
            if (entry.getValue() < System.currentTimeMillis()) {
                String key = entry.getKey();
                AdLogger.log("PreloadAdManager " + ": " + "过期了" + " " + key);
                if (key != null && key.endsWith(ZIP_SUFFIX)) {
                    key = key.replace(ZIP_SUFFIX, "");
                    //如果是ZIP
                    FileSizeUtil.deleteFile(getCachedPath(key));
                } else {
                    if(XmAdSdk.InstanceHolder.get().getImageSource2()!=null) {
                        XmAdSdk.InstanceHolder.get().getImageSource2().deleteDownloadImage(key);
                    }
                }

                removeUrlKey(key);
                it.remove();
            }
        }
    }

    /**
     * Deletes every URL of the record from the cache and the map. Image URLs are also deleted from
     * the image source, and zip files are deleted from disk.
     */
    private void removeItem(AdTrackingEvent info) {
        if (info == null) {
            return;
        }
        final List<String> imgUrls = info.imgUrls;
        removeUrls(imgUrls, false);
        if (!CollectionUtils.isEmpty(imgUrls)) {
            for (String key : imgUrls) {
                if (XmAdSdk.InstanceHolder.get().getImageSource2() != null) {
                    XmAdSdk.InstanceHolder.get().getImageSource2().deleteDownloadImage(key);
                }
            }
        }
        removeUrls(info.dynamicUrls, false);
        removeUrls(info.zipUrls, true);
        removeUrls(info.videoUrls, false);
    }


    /**
     * Strips ZIP_SUFFIX and removes the plain URL from the map, then removes the cache entry under
     * the hashed key.
     */
    private synchronized void removeUrlKey(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (key.endsWith(ZIP_SUFFIX)) {
                key = key.replace(ZIP_SUFFIX, "");
            }
            urlExpireTimes.remove(key);
            if (diskCache != null) {
                String cacheKey = toCacheKey(key);
                AdLogger.log("PreloadAdManager : removePathKey " + key + "   " + cacheKey);
                diskCache.remove(cacheKey);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //删除已经缓存的内容
    private void removeUrls(List<String> urls, boolean zip) {
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }

        for (String url : urls) {
            removeUrlKey(url);
        }
        scheduleSave(true);
        // For zips, the file path without ".0" is deleted as well. When the cache has no entry,
        // getCachedPath gives <dir>/<key>.0, so the deleted path is <dir>/<key>.
        if (zip) {
            for (String url : urls) {
                String path = getCachedPath(url);
                if (!TextUtils.isEmpty(path)) {
                    FileSizeUtil.deleteFile(path.replace(".0", ""));
                }
            }
        }
    }

    private void removeUrlsOnly(List<String> values) {
        removeUrls(values, false);
    }

    /**
     * The hash from CacheKeys is the DiskLruCache key for a URL.
     */
    private static String toCacheKey(String url) {
        return CacheKeys.hash(url);
    }

    /**
     * Returns the path the cache holds for the URL's key, or <cacheDir>/<key>.0 when the cache is
     * closed or has no path. If hashing or lookup throws, it returns a path named after the
     * current time, which matches no entry.
     */
    public final String getCachedPath(String uri) {
        String key = null;
        try {
            key = toCacheKey(uri);
            String path = null;
            if (diskCache != null) {
                path = diskCache.get(key);
            }
            if (TextUtils.isEmpty(path)) {
                path = new File(cacheDirPath, key + ".0").getAbsolutePath();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(cacheDirPath, System.currentTimeMillis() + ".0").getAbsolutePath();
    }

    /**
     * An empty or null set gives the callback an empty map at once. Otherwise each URL is
     * downloaded at high priority, failures are removed from the caller's set, and only successes
     * are delivered.
     */
    public final void downloadUrls(final Set<String> urls, final MapResultCallback callback) {
        if (CollectionUtils.isEmpty(urls)) {
            deliverResult(callback, null);
        } else {
            submitTask(new Runnable() {
                @Override
                public final void run() {
                    List<String> errorUrls = new ArrayList<>();
                    for (String url : urls) {
                        if (url == null) {
                            continue;
                        }

                        try {
                            downloadToCache(url);
                        } catch (Exception e) {
                            errorUrls.add(url);
                            e.printStackTrace();
                        }
                    }
                    urls.removeAll(errorUrls);
                    deliverResult(callback, urls);
                }
            }, true, false);
        }

    }

    private void downloadUrlAsync(final String url, final MapResultCallback callback) {
        if (TextUtils.isEmpty(url)) {
            deliverResult(callback, null);
        } else {
            submitTask(new Runnable() {
                @Override
                public final void run() {
                    boolean hasError = false;
                    try {
                        downloadToCache(url);
                        CachePathUtil.deleteCachedPath(getInstance(), url);
                    } catch (Exception e) {
                        hasError = true;
                        e.printStackTrace();
                    }

                    Set<String> set = new HashSet<>();
                    set.add(url);
                    deliverResult(callback, hasError ? null : set);
                }

            }, true, false);
        }

    }

    /**
     * Images are requested through the image source on any network, while Wi-Fi images need Wi-Fi
     * or the wifi flag. Videos and zips are merged into one set, so a URL in both lists downloads
     * once. That set is downloaded only on Wi-Fi or with the flag, and only when not paused;
     * otherwise the callback gets an empty map.
     */
    private void preloadMaterials(List<String> imageUrls, List<String> wifiImageUrls,
                                  List<String> videoUrls, final List<String> zipOrVideoUrls,
                                  final MapResultCallback callback, boolean wifi, boolean high
    ) {
        Context context = XmAdSdk.InstanceHolder.get().context;
        if (!CollectionUtils.isEmpty(imageUrls)) {
            for (String url : imageUrls) {
                XmAdSdk.InstanceHolder.get().getImageSource2().downloadImage(url, null, true);
            }
        }
        if (NetworkType.isWifi(context) || wifi) {
            if (!CollectionUtils.isEmpty(wifiImageUrls)) {
                for (String url : wifiImageUrls) {
                    XmAdSdk.InstanceHolder.get().getImageSource2().downloadImage(url, null, true);
                }
            }
        }

        final Set<String> set = new HashSet<>();
        if (!CollectionUtils.isEmpty(videoUrls)) {
            set.addAll(videoUrls);
        }
        if (!CollectionUtils.isEmpty(zipOrVideoUrls)) {
            set.addAll(zipOrVideoUrls);
        }


        if ((NetworkType.isWifi(context) || wifi) && !CollectionUtils.isEmpty(set) && !paused) {
            submitTask(new Runnable() {
                   @Override
                   public final void run() {
                       List<String> errorUrls = new ArrayList<>();
                       for (String url : set) {
                           if (url == null) {
                               continue;
                           }

                           try {
                               downloadToCache(url);
                           } catch (Exception e) {
                               errorUrls.add(url);
                               e.printStackTrace();
                           }

                           try {
                               if (zipOrVideoUrls != null && zipOrVideoUrls.contains(url)) {
                                   CachePathUtil.deleteCachedPath(getInstance(), url);
                               }
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                       // The set is changed in place, so the callback sees only the URLs that
                       // downloaded without an exception.
                       set.removeAll(errorUrls);
                       deliverResult(callback, set);
                   }
               }
                    , high, false);
        } else {
            deliverResult(callback, null);
        }
    }

    /**
     * Checks the cache without a lock, takes the URL's lock, checks again, then downloads and
     * stores the stream. With no HTTP client it throws, which callers record as a failed URL.
     */
    void downloadToCache(String downloadUrl) throws Exception {
        AdLogger.log("PreloadAdManager : saveDownload downloadUrl" + downloadUrl);

        ReentrantLock lock = null;

        try {
            try {
                if (diskCache != null && diskCache.get(toCacheKey(downloadUrl)) != null) {
                    AdLogger.log("PreloadAdManager : hasDownload " + downloadUrl);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //同一url共用一把锁
            while (lock == null) {
                synchronized (downloadLocks) {
                    lock = downloadLocks.get(downloadUrl);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        downloadLocks.put(downloadUrl, lock);
                    }
                }
                lock.lock();
                if (downloadLocks.get(downloadUrl) != lock) {
                    lock.unlock();
                    lock = null;
                }
            }

            //加锁后再次检查是否已下载
            try {
                // Another thread may have finished the same URL while this one waited for the
                // lock.
                if (diskCache != null && diskCache.get(toCacheKey(downloadUrl)) != null) {
                    AdLogger.log("PreloadAdManager : hasDownload " + downloadUrl);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdHttpRequester request = AdHttpRequester.getInstance();
            if (request.httpClient != null) {
                // saveToCache takes ownership of the stream and closes it.
                saveToCache(downloadUrl, request.httpClient.download(downloadUrl));
            } else {
                throw new RuntimeException("需要设置httpClient");
            }

        } finally {
            // The lock leaves the map when its holder finishes and no other thread waits on it, so
            // a later call for the same URL creates a fresh lock.
            if (lock != null) {
                synchronized (downloadLocks) {
                    if (!lock.hasQueuedThreads()) {
                        downloadLocks.remove(downloadUrl);
                    }
                }
                lock.unlock();
            }
        }
    }

    /**
     * Copies the stream in 8192-byte chunks into entry index 0 of the URL's cache entry. It reads
     * the field once into a local so that resetCache setting it to null during the copy does not
     * affect this write. With no stream or no open cache it returns without throwing.
     */
    private void saveToCache(String downloadUrl, InputStream is) throws Exception {
        DiskLruCache cache = diskCache;
        if (is == null || cache == null) {
            if (is != null) {
                is.close();
            }
            return;
        }

        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        try {
            String cacheKey = toCacheKey(downloadUrl);
            editor = cache.edit(cacheKey, -1);

            // When edit gives no editor, nothing is written and the method returns normally.
            if (editor == null) {
                return;
            }
            outputStream = editor.newOutputStream(0);


            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                // paused is checked before each chunk; the partial entry is aborted and the method
                // returns without throwing.
                if (paused) {
                    editor.abort();
                    diskCache.flush();
                    return;
                }
                outputStream.write(buffer, 0, len);
            }
            // An editor that reported errors is committed as failed and its entry removed, so no
            // partial file stays readable.
            if (editor.hasErrors) {
                cache.completeEdit(editor, false);
                cache.remove(editor.entry.key);
            } else {
                cache.completeEdit(editor, true);
            }
            diskCache.flush();

        } catch (Exception e) {
            AdLogger.log("PreloadAdManager saveToDiskLru error url = " + downloadUrl);
            if (editor != null) {
                editor.abort();
            }
            try {
                diskCache.flush();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
            throw e;
        } finally {
            // The input stream is closed on every path, and the output stream is closed if it was
            // opened.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps each URL to its cached path; a null or empty set gives an empty map. A FileCallback2 is
     * called on the current thread, and any other callback is posted to the UI thread.
     */
    public final void deliverResult(final MapResultCallback callback, final Set<String> urls) {

        if (callback == null) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        if (!CollectionUtils.isEmpty(urls)) {
            for (String url : urls) {
                map.put(url, getCachedPath(url));
            }
        }

        if (callback instanceof FileCallback2) {
            callback.onResult(map);
        } else {
            TaskManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(map);
                    }
                }
            });
        }

    }


    private void resetPaused() {
        paused = false;
    }

    /**
     * A record with the same component id is removed and the new one added at the end; otherwise
     * the new one is appended. A save is scheduled either way.
     */
    private void upsertLandingPage(CompInfo comp) {
        boolean updated = false;
        for (CompInfo old : landingPages) {
            if (old.compId == comp.compId) {//如果已经存在，则删除，然后添加
                updated = true;
                landingPages.remove(old);
                landingPages.add(comp);
                break;
            }
        }

        if (!updated) {
            landingPages.add(comp);
        }
        scheduleLandingPageSave();
    }


    /**
     * Uses the same 100 ms debounce as scheduleSave, applied to the landing-page file.
     */
    final void scheduleLandingPageSave() {
        //移除多余的任务
        TaskManager.getInstance().removeBackground(saveLandingPageTask);
        TaskManager.getInstance().postBackgroundDelay(saveLandingPageTask, 100L);
    }

    /**
     * Under the class lock it loads stored pages, then marks each component downloaded before its
     * download starts. Only components that are not currently usable are downloaded. A record is
     * stored only on success, while success and failure are both reported as preload downloads.
     */
    private void preloadLandingPages(final List<CompInfo> list) {
        //提前组件包
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        submitTask(new Runnable() {
            @Override
            public final void run() {
                synchronized (PreloadAdManager.class) {
                    AdLogger.log("PreloadAdManager " + ": " + "preloadLandingPage" + " " + "begin");
                    loadLandingPages(XmAdSdk.InstanceHolder.get().context);
                    for (final CompInfo comp : list) {
                        comp.downloaded = true;
                        AdLogger.log("PreloadAdManager " + ": " + "downloadComp" + " " + comp.compId);
                        if (!ImportSDKHelper.isCompUsable(comp.compId)) {
                            ImportSDKHelper.downloadComp(comp.compId, new IOfflineResourceApi.ISyncListener() {
                                @Override
                                public void onSuccess(long compId) {
                                    AdLogger.log("PreloadAdManager " + ": " + "downloadComp" + " " + "success" + " " + compId);
                                    reportDownload(comp.adId, comp.compId,100,true);
                                    upsertLandingPage(comp);
                                }

                                @Override
                                public void onError(long compId, int errorCode, String errorMsg) {
                                    reportDownload(comp.adId, comp.compId,errorCode,true);
                                    AdLogger.log("PreloadAdManager " + ": " + "downloadComp" + " " + "error" + " " + compId + "   " + errorCode + "   " + errorMsg);
                                }
                            });
                        }
                    }
                    AdLogger.log("PreloadAdManager " + ": " + "preloadLandingPage" + " " + "end");
                }
            }
        }, false, false);
    }


    //获得包状态
    private int getCompStatus(long compId) {
        if (compId <= 0) {
            return 200;
        }
        if (!ImportSDKHelper.isCompUsable(compId)) {
            return 200;
        }

        if (downloadedCompIds.contains(compId)) {
            return 103;
        }

        if (!landingPageLoaded) {
            loadLandingPages(XmAdSdk.InstanceHolder.get().context);
        }

        for (CompInfo info : landingPages) {
            if (info.compId == compId) {
                return info.downloaded ? 101 : 102;
            }
        }

        return 200;
    }


    /**
     * Downloads one component on demand unless it is already usable. On success it adds the id to
     * downloadedCompIds and stores the record; on error it only reports. Unlike
     * preloadLandingPages, it does not set downloaded on the record.
     */
    public final void downloadLandingPage(final CompInfo info) {
        if (info == null) {
            return;
        }
        if (ImportSDKHelper.isCompUsable(info.compId)) {
            return;
        }

        ImportSDKHelper.downloadComp(info.compId, new IOfflineResourceApi.ISyncListener() {
            @Override
            public void onSuccess(long compId) {
                downloadedCompIds.add(compId);
                AdLogger.log("downloadLandingPageData" + "  " + "onSuccess" + "  " + compId);
                reportDownload(info.adId, info.compId,100,false);
                upsertLandingPage(info);
            }

            @Override
            public void onError(long compId, int errorCode, String errorMsg) {
                AdLogger.log("downloadLandingPageData" + "  " + "onError" + "  " + compId + "   " + errorCode + "    " + errorMsg);
                reportDownload(info.adId, info.compId,errorCode,false);
            }
        });
    }

    /**
     * Code 100 is passed through as the status; any other code goes through toStatusCode. The last
     * argument is 1 for on-demand downloads and 0 for preloads.
     */
    private static void reportDownload(int adId,long compId,int errorCode,boolean isPreload){
        AdEventDispatcher.SingletonHolder.getInstance().onProgressReport(adId,
                compId,errorCode == 100 ? 100 : toStatusCode(errorCode), errorCode
                ,!isPreload ? 1 :0 );

    }

    //组件包下载错误码转换为上报状态
    private static int toStatusCode(int errCode) {
        // Maps -1 to 202, -4 to 203, and -2, -3 or -8 to 201; every other code gives 200, so -5
        // reports 200.
        int status = 200;
        switch (errCode) {
            case -1:
                status = 202;
                break;
            case -4:
                status = 203;
                break;
            case -3:
            case -2:
            case -8:
                status = 201;
                break;
            default:
        }
        return status;

    }


    /**
     * Runs only when the configured app id is "0". On a normal-priority thread it builds the
     * status body, posts it as JSON, and starts preloads for the returned items and landing pages
     * when retCode is 0. Errors are ignored.
     */
    public static void fetchPreloadConfig() {
        if ("0".equals(XmAdSdk.InstanceHolder.get().config.getAppId())) {
            TaskManager.getInstance().runNormal(new Runnable() {
                @Override
                public void run() {
                    String body = PreloadAdManager.getInstance().buildStatusJson();
                    ResultCallback<PreloadResponse> callback = new ResultCallback<PreloadResponse>() {
                        @Override
                        public void onSuccess(PreloadResponse object) {
                            if (object != null && object.retCode == 0) {
                                if (!CollectionUtils.isEmpty(object.items)) {
                                    PreloadAdManager.getInstance().preloadItems(object.items, false);
                                }
                                if (!CollectionUtils.isEmpty(object.landingPages)) {
                                    getInstance().preloadLandingPages(object.landingPages);
                                }
                            }

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    };

                    Map<String, String> params = new HashMap<>();
                    params.put("appid", "0");
                    params.put("device", "android");
                    params.put("name", "preload");
                    params.put("version", AppUtil.getAppVersion(XmAdSdk.InstanceHolder.get().context));
                    params.put("network", NetworkType.getNetworkType(XmAdSdk.InstanceHolder.get().context).label);
                    params.put("operator", "" + NetworkType.getCachedOperatorType(XmAdSdk.InstanceHolder.get().context));
                    // Sorting the parameters gives the query string a fixed order.
                    Map<String, String> map = CollectionUtils.sortParams(params);

                    String url = CollectionUtils.normalizeUrl(UrlConfig.getInstance().getAdseBaseUrl() + "ting/preload")
                            + "?" + CollectionUtils.toQueryString(map);

                    AdHttpRequester requester = AdHttpRequester.getInstance();
                    JsonResponseParser parser = new JsonResponseParser();
                    Map<String, String> bodyParams = new HashMap<>();
                    bodyParams.put("body", body);
                    requester.request(url, bodyParams, null, callback, parser, "post_json");
                }
            });
        }
    }

    /**
     * The JVM initializes this holder once, on its first access from getInstance, which creates
     * the instance.
     */
    static final class InstanceHolder {
        private static final PreloadAdManager INSTANCE = new PreloadAdManager();

        private InstanceHolder() {
        }
    }

    /**
     * Condition used by removeMatching to pick the elements to remove.
     */
    public interface Predicate<T> {
        boolean test(T value);
    }
}
