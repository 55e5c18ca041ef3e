/*
 * Loads images by URL, using the URL itself as the key. It answers from the memory cache first;
 * otherwise one HTTP request per key is shared by every caller that asks while it is pending or
 * awaiting delivery. When a request finishes, its result is cached and its PendingRequest moves
 * from pendingRequests to completedRequests. A single delayed task on the main thread then serves
 * every completed entry at once: it runs callbacks and wakes threads blocked in loadSync. A single
 * shared instance is reached through InstanceHolder.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.http.DelegatingHttpService;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallbackOnThread;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图片加载
 */
public final class ImageLoader {
    /**
     * Holds the batch task that is currently scheduled; null means none is queued. It is read and
     * written under the ImageLoader monitor.
     */
    Runnable clearTask;
    /**
     * Delay in milliseconds before a batch runs, so results finishing within about 100 ms of the
     * first are delivered in the same pass.
     */
    private int mergeDelayMs = 100;
    /**
     * Holds requests still in flight, keyed by URL. An entry is removed exactly once, by whichever
     * of deliverDrawable or deliverError runs first.
     */
    final Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap();
    /**
     * Holds entries that have finished but whose targets are not yet served. Late callers for the
     * same key join these instead of refetching.
     */
    final Map<String, PendingRequest> completedRequests = new ConcurrentHashMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ImageCache cache = DrawableCacheManager.InstanceHolder.getInstance();


    private static ImageLoader getInstance() {
        return ImageLoader.InstanceHolder.getInstance();
    }

    private void setCache(ImageCache cache) {
        this.cache = cache;
    }

    /**
     * Binds results to an ImageView. A resource id of 0 means "leave the view unchanged": on
     * success with no drawable that applies to defaultResId, and on error to errorResId.
     */
    private static ImageCallback createCallback(final ImageView view, final int defaultResId, final int errorResId) {
        return new ImageCallback() {
            @Override
            public final void onLoading() {
            }

            @Override
            public final void onSuccess(ImageLoader.ImageTarget target) {
                if (target.drawable != null) {
                    view.setImageDrawable(target.drawable);
                } else if (defaultResId != 0) {
                    view.setImageResource(defaultResId);
                }

            }

            @Override
            public final void onError() {
                if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
            }
        };
    }


    private boolean hasCachedDrawable(String url) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageCache imageCache = this.cache;
        // Returns false when no cache is set, rather than failing.
        return imageCache != null && imageCache.get(url) != null;
    }

    private boolean isDrawableCached(String url) {
        ImageCache imageCache = this.cache;
        return imageCache != null && imageCache.get(url) != null;
    }


    /**
     * 异步加载
     */
    public final ImageTarget load(String url, ImageCallback imageCallback) {
        // Always requests with CENTER_INSIDE scaling.
        return requestImage(url, imageCallback, ImageView.ScaleType.CENTER_INSIDE);
    }

    private ImageTarget loadInternal(String url, ImageCallback imageCallback) {
        return requestImage(url, imageCallback, ImageView.ScaleType.CENTER_INSIDE);
    }

    private ImageTarget requestImage(final String requestUrl, final ImageCallback callback, final ImageView.ScaleType cropType) {
        // For a null or empty URL, onError runs at once on the caller's thread and null is
        // returned.
        if (TextUtils.isEmpty(requestUrl)) {
            if (callback != null) {
                Exception e = new RuntimeException("requestUrl 不能为null");
                callback.onError();
            }
            return null;
        } else {
            Drawable drawable = cache.get(requestUrl);
            ImageTarget imageTarget;
            // On a cache hit the callback runs synchronously on the caller's thread. The returned
            // target has no key or callback, so it never joins a request.
            if (drawable != null) {
                imageTarget = new ImageTarget(drawable, requestUrl, null, null);
                if (callback != null) {
                    callback.onSuccess(imageTarget);
                }
                return imageTarget;
            } else {
                String key = requestUrl;
                imageTarget = new ImageTarget(null, requestUrl, key, callback);
                if (callback != null) {
                    callback.onLoading();
                }
                // Checking completedRequests too means a caller that arrives after the fetch
                // ended, but before the batch ran, still gets served from the same result.
                PendingRequest pendingRequest = pendingRequests.get(key);
                if (pendingRequest == null) {
                    pendingRequest = completedRequests.get(key);
                }

                if (pendingRequest != null) {
                    pendingRequest.addTarget(imageTarget);
                    return imageTarget;
                } else {
                    XmHttpRequest request = ImageLoader.buildRequest(requestUrl, cropType, key);
                    // The entry is registered before the request is sent, so callers arriving
                    // while it is in flight join it instead of starting a second fetch.
                    pendingRequests.put(key, new PendingRequest(request, imageTarget));

                    try {
                        DelegatingHttpService.getInstance().requestAsync(request, new IHttpClientCallbackOnThread() {
                            @Override
                            public void onResponse(XmHttpResponse response) {
                                Drawable decoded = null;

                                try {
                                    decoded = BitmapDecoder.decode(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If decoding throws, decoded stays null and deliverError runs
                                    // again below. That second call finds no pending entry and
                                    // does nothing.
                                    ImageLoader.this.deliverError(requestUrl, e);
                                }

                                if (decoded != null) {
                                    ImageLoader.this.deliverDrawable(requestUrl, decoded);
                                } else {
                                    ImageLoader.this.deliverError(requestUrl, new RuntimeException("decode bitmap为null"));
                                }

                            }

                            @Override
                            public void onFailure(XmHttpRequest request, Exception error) {
                                ImageLoader.this.deliverError(requestUrl, error);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImageLoader.this.deliverError(requestUrl, e);
                    }

                    // For a fetch the target comes back with a null drawable; its callback fires
                    // later from the main-thread batch.
                    return imageTarget;
                }
            }
        }
    }


    /**
     * 同步加载
     */
    public final ImageTarget loadSync(String requestUrl, ImageView.ScaleType cropType) {
        // A joining caller waits for the shared request's result, woken by the batch task on the
        // main thread, for at most 10 seconds, and may come back with a null drawable.
        Drawable drawable = cache.get(requestUrl);
        if (drawable != null) {

            return new ImageTarget(drawable, requestUrl, null, null);
        } else {
            String key = requestUrl;
            // This target has no callback, so the batch task only fills its drawable and notifies
            // its lock.
            ImageTarget imageTarget = new ImageTarget(null, requestUrl, key, null);
            PendingRequest pendingRequest = pendingRequests.get(key);
            if (pendingRequest == null) {
                pendingRequest = completedRequests.get(key);
            }

            if (pendingRequest != null) {
                pendingRequest.addTarget(imageTarget);

                synchronized (imageTarget.lock) {
                    try {
                        imageTarget.waiting = true;
                        // A result that came before the wait (or that the batch task passed by)
                        // is taken from the entry itself.
                        if (pendingRequest.drawable == null && pendingRequest.error == null) {
                            imageTarget.lock.wait(10000);
                        }
                        // The drawable stays null after an error or after the 10-second wait runs
                        // out.
                        imageTarget.drawable = pendingRequest.drawable;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return imageTarget;
            } else {
                // The fetch runs on the caller's thread and blocks until requestSync returns.
                XmHttpRequest request = ImageLoader.buildRequest(requestUrl, cropType, key);
                pendingRequests.put(key, new PendingRequest(request, imageTarget));

                try {
                    XmHttpResponse response = DelegatingHttpService.getInstance().requestSync(request);
                    Drawable decoded = null;

                    try {
                        // An unsuccessful response leaves decoded null, which is reported as an
                        // error below.
                        if (response.isSuccessful()) {
                            decoded = BitmapDecoder.decode(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ImageLoader.this.deliverError(requestUrl, e);
                    }

                    // Set directly so this caller gets the result without waiting for the batch.
                    // The caller's own target has waiting false and no callback, so the batch
                    // leaves it alone.
                    imageTarget.drawable = decoded;
                    if (decoded != null) {
                        // Caches the drawable and queues the entry, so any callers that joined
                        // while this fetch ran are served.
                        ImageLoader.this.deliverDrawable(requestUrl, decoded);
                    } else {
                        ImageLoader.this.deliverError(requestUrl, new Exception("图片解析失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception from requestSync, or from isSuccessful, leaves the target's
                    // drawable null and reports the error to joined callers.
                    ImageLoader.this.deliverError(requestUrl, e);
                }
                return imageTarget;
            }
        }
    }


    private static XmHttpRequest buildRequest(final String requestUrl, final ImageView.ScaleType cropType, final String key) {
        // Every image is requested with the ARGB_8888 bitmap config, and the key is passed along
        // with the URL.
        return new ImageRequest(requestUrl, cropType, Bitmap.Config.ARGB_8888, key);
    }


    private void setMergeDelayMs(int delayMs) {
        this.mergeDelayMs = delayMs;
    }

    protected final void deliverDrawable(String requestUrl, Drawable drawable) {

        // Caching happens first, so any request made after this point hits the cache instead of
        // joining the entry.
        cache.put(requestUrl, drawable);

        // Only the call that removes the entry queues it, so a second delivery for the same URL is
        // ignored.
        PendingRequest request = pendingRequests.remove(requestUrl);
        if (request != null) {
            request.drawable = drawable;
            queueResult(requestUrl, request);
        }

    }

    /**
     * Errors are not cached, so a later request for the URL fetches again.
     */
    protected final void deliverError(String requestUrl, Exception error) {
        PendingRequest request = pendingRequests.remove(requestUrl);
        if (request != null) {
            request.error = error;
            queueResult(requestUrl, request);
        }
    }

    // Finished requests are collected and delivered together on the main thread after a short delay.
    private synchronized void queueResult(String requestUrl, PendingRequest request) {
        completedRequests.put(requestUrl, request);
        // Only one batch task is scheduled at a time. Results queued before it runs are simply
        // added to the map and picked up by that task.
        if (this.clearTask == null) {
            this.clearTask = new Runnable() {
                public final void run() {
                    synchronized (ImageLoader.this) {
                        // The task is cleared before iterating, so a result queued while this task
                        // runs schedules a fresh task.
                        ImageLoader.this.clearTask = null;
                    }
                    for (PendingRequest completed : ImageLoader.this.completedRequests.values()) {
                        for (ImageLoader.ImageTarget target : completed.targets) {
                            // Notifying under the target's own lock pairs with the wait in
                            // loadSync. Targets that are not waiting are skipped, which avoids a
                            // needless notify.
                            synchronized (target.lock) {
                                if (target.waiting) {
                                    try {
                                        if (completed.drawable != null) {
                                            target.drawable = completed.drawable;
                                        }

                                        target.lock.notifyAll();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Callbacks run on the main thread. On failure only onError is called;
                            // the stored exception is not passed on.
                            if (target.callback != null) {
                                if (completed.drawable != null) {
                                    target.drawable = completed.drawable;
                                    target.callback.onSuccess(target);
                                } else {
                                    target.callback.onError();
                                }
                            }
                        }

                        // Removed only after every target of this entry is served. Targets added
                        // to it after this point are not delivered.
                        ImageLoader.this.completedRequests.values().remove(completed);
                    }
                }
            };
            // Posted to the main looper, so all callbacks and notifications come from the main
            // thread.
            mainHandler.postDelayed(this.clearTask, (long) mergeDelayMs);
        }
    }

    private static String keyOf(String requestUrl) {
        return requestUrl;
    }

    /**
     * Deletes the URL's entry from the shared manager's disk cache, when one exists. An
     * IOException is printed and swallowed.
     */
    private static void removeFromDiskCache(String requestUrl) {
        String key = requestUrl;
        DiskDrawableCache diskCache = DrawableCacheManager.InstanceHolder.getInstance().diskCache;
        if (diskCache != null && diskCache.diskCache != null) {
            try {
                diskCache.diskCache.remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private boolean isCached(String url) {
        ImageCache cache = this.cache;
        // Unlike the other cache checks, this one does not guard against a null cache.
        return cache.contains(url);
    }

    /**
     * Results from a fetch arrive on the main thread. Cache hits and empty-URL errors arrive
     * synchronously on the calling thread.
     */
    public interface ImageCallback {
        void onLoading();

        void onSuccess(ImageTarget target);

        void onError();
    }

    public interface ImageCache {
        void put(String key, Drawable drawable);

        boolean contains(String key);

        Drawable get(String key);
    }

    /**
     * One network fetch shared by all targets for a key. The drawable and error fields are
     * volatile because a network or caller thread writes them while the main thread and waiting
     * threads read them.
     */
    static final class PendingRequest {
        private final XmHttpRequest request;
        final List<ImageTarget> targets;
        volatile Drawable drawable;
        volatile Exception error;

        public PendingRequest(XmHttpRequest request, ImageTarget target) {
            this.request = request;
            // A copy-on-write list lets targets join while the batch task iterates; that iteration
            // works on a snapshot.
            this.targets = new CopyOnWriteArrayList();
            this.targets.add(target);
        }

        public final void addTarget(ImageTarget target) {
            this.targets.add(target);
        }

        /**
         * Returns true once no targets remain, so the caller can drop the whole entry.
         */
        public final boolean removeTarget(ImageTarget target) {
            this.targets.remove(target);
            return this.targets.size() == 0;
        }
    }

    public static final class InstanceHolder {
        private static final ImageLoader instance = new ImageLoader();

        private InstanceHolder() {
        }

        public static ImageLoader getInstance() {
            return instance;
        }
    }

    /**
     * This is an inner class so it can reach the loader's request maps.
     */
    public final class ImageTarget {
        public Drawable drawable;
        /**
         * Set only by loadSync, and read by the batch task under the lock.
         */
        boolean waiting;
        final Object lock = new Object();
        private final String url;
        private final String key;
        final ImageCallback callback;


        public ImageTarget(Drawable drawable, String url, String key, ImageCallback callback) {
            this.drawable = drawable;
            this.url = url;
            this.key = key;
            this.callback = callback;
        }

        /**
         * Detaches this target so its callback is not run. Targets without a callback, such as
         * cache hits and sync targets, return early.
         */
        private void removeFromCache() {
            if (this.callback == null) {
                return;
            }
            PendingRequest request = pendingRequests.get(key);
            if (request != null) {
                // When the last target leaves a pending entry, that entry is dropped. The later
                // delivery then finds nothing to queue and only caches the drawable.
                if (request.removeTarget(this)) {
                    ImageLoader.this.pendingRequests.remove(key);
                }

            } else {
                request = ImageLoader.this.completedRequests.get(key);
                if (request != null) {
                    request.removeTarget(this);

                    if (request.targets.size() == 0) {
                        ImageLoader.this.completedRequests.remove(key);
                    }

                }
            }
        }

        private Drawable getDrawable() {
            return drawable;
        }

        private String getUrl() {
            return url;
        }

    }


}
