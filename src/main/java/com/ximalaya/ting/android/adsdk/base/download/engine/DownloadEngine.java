/*
 * Keeps one Task per key in a concurrent map and runs each on a pool of three threads, so at most
 * three downloads run at once and later ones queue. start replaces the entry for a key unless a
 * running, unpaused, unremoved task already holds it. Pause and delete only set volatile flags,
 * which the running task checks between buffer reads. Listeners sit in a copy-on-write list so
 * they can be bound while callbacks iterate, and each notification goes through post onto the main
 * looper.
 */
package com.ximalaya.ting.android.adsdk.base.download.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadEngine;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadStatusListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's file download engine (ad APKs for DownloadTaskManager, the plugin zip for
 * DynamicSdkLoader): one HTTP download per task key into dir/fileName, resumable with a Range
 * request. Every bound IDownloadStatusListener hears every task on the main thread:
 * onStart(key, isRestart, totalSize), onProgress(key, totalSize, downloadedSize, progress, dir,
 * fileName) — the order DownloadTaskManager reads them in —, onPause, onRemove, onError(key,
 * needRetry: true for a network failure) and onSuccess(key, dir, fileName).
 */
public final class DownloadEngine implements IDownloadEngine {

    private static final String DEFAULT_DIR = "xm_ad_download";

    /**
     * Eager singleton; the context arrives later through init, which every start call repeats.
     */
    private static final DownloadEngine INSTANCE = new DownloadEngine();

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    private final List<IDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * With three threads busy, a fourth task waits in the pool's queue with running already set to
     * true.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private DownloadEngine() {
    }

    public void init(Context context) {
        if (context != null) {
            // The application context is preferred so this process-long singleton does not keep an
            // activity; a null context leaves the earlier one in place.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    @Override
    public void bindStatusListener(IDownloadStatusListener listener) {
        // Binding the same listener twice has no effect.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startDownload(Context context, String url, String key) {
        start(context, url, key, null, null, false);
    }

    public void startDownloadWithName(Context context, String url, String key, String name) {
        start(context, url, key, name, null, false);
    }

    public void startDownloadWithPath(Context context, String url, String key, String path) {
        start(context, url, key, null, path, false);
    }

    public void startDownloadWithNameAndPath(Context context, String url, String key, String name, String path) {
        start(context, url, key, name, path, false);
    }

    @Override
    public void downloadSDKPlugin(Context context, String url, String taskId, String fileName, String dir) {
        start(context, url, taskId, fileName, dir, false);
    }

    /**
     * Resumes a paused or failed task from the bytes already in path/fileName (tempSize is what
     * the caller recorded; the file's own length decides where the download goes on).
     */
    public void continueDownload(Context context, String url, long totalSize, long tempSize, String path,
                                 String fileName, String key) {
        start(context, url, key, fileName, path, true);
    }

    public void pauseDownload(Context context, String key) {
        Task task = key == null ? null : tasks.get(key);
        // A running task is stopped through its flag and sends onPause itself once its read loop
        // exits; with no running task, onPause is sent at once so the caller still hears it.
        if (task != null && task.running) {
            task.paused = true;
        } else if (key != null) {
            notifyPause(key);
        }
    }

    /** Stops the task, deletes its file and tells the listeners onRemove. */
    public void deleteDownload(Context context, String key) {
        // The entry leaves the map first, so a later start for the same key builds a fresh task
        // instead of being blocked.
        Task task = key == null ? null : tasks.remove(key);
        if (task != null) {
            task.removed = true;
            // A running task, including one still queued, deletes its own file after its read loop
            // sees the removed flag.
            if (!task.running) {
                task.file().delete();
            }
        }
        // onRemove is sent for any non-null key, even one the engine never held.
        if (key != null) {
            final String k = key;
            post(new Runnable() {
                @Override
                public void run() {
                    for (IDownloadStatusListener l : listeners) {
                        l.onRemove(k);
                    }
                }
            });
        }
    }

    private void start(Context context, String url, String key, String name, String path, boolean restart) {
        init(context);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return;
        }
        Task old = tasks.get(key);
        // A key that is actively downloading is not started twice; a paused or removed task is
        // replaced, and the old one stops at its next read.
        if (old != null && old.running && !old.paused && !old.removed) {
            return;
        }
        // An empty path falls back to the default directory, and an empty name to one taken from
        // the URL.
        Task task = new Task(key, url, TextUtils.isEmpty(path) ? defaultDir() : path,
                TextUtils.isEmpty(name) ? fileNameOf(url, key) : fileNameOf(name), restart);
        tasks.put(key, task);
        // Set before execution, so a pause or second start that arrives while the task waits in
        // the queue treats it as running.
        task.running = true;
        executor.execute(task);
    }

    private String defaultDir() {
        File base = null;
        if (context != null) {
            // the first external files dir, the one the app's FileProvider shares (external-files-path)
            File[] dirs = context.getExternalFilesDirs(null);
            // getExternalFilesDirs can give null entries when storage is unavailable, so a null
            // first entry falls back to the internal files directory.
            base = dirs != null && dirs.length > 0 ? dirs[0] : null;
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        // With no context, base stays null and the result is the bare folder name made absolute.
        return new File(base, DEFAULT_DIR).getAbsolutePath();
    }

    private static String fileNameOf(String url, String key) {
        String last = Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(last) && last.indexOf('.') > 0) {
            return last;
        }
        return Integer.toHexString(key.hashCode()) + ".apk";
    }

    /** A file name from the app name the caller gives: an APK keeps its name, others get ".apk". */
    private static String fileNameOf(String name) {
        // Any dot counts: "game" becomes "game.apk", while "game.v2" keeps its name.
        return name.contains(".") ? name : name + ".apk";
    }

    private void post(Runnable runnable) {
        // On the main thread the callback runs inline, before post returns; from other threads it
        // is queued in order on the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void notifyPause(final String key) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IDownloadStatusListener l : listeners) {
                    l.onPause(key);
                }
            }
        });
    }

    private final class Task implements Runnable {
        final String key;
        final String url;
        final String dir;
        final String fileName;
        final boolean restart;
        /**
         * Volatile because pause and delete set these from other threads while run reads them on a
         * worker thread.
         */
        volatile boolean running;
        volatile boolean paused;
        volatile boolean removed;

        Task(String key, String url, String dir, String fileName, boolean restart) {
            this.key = key;
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
            this.restart = restart;
        }

        File file() {
            return new File(dir, fileName);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            // Starts true, so an unexpected exception counts as retriable; it is cleared only for
            // a directory that cannot be made and for HTTP statuses below 500.
            boolean networkFailure = true;
            try {
                File file = file();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    networkFailure = false;
                    throw new IOException("cannot create " + parent);
                }
                // The resume offset is the file's real length, and only in restart mode; a fresh
                // start writes from byte zero.
                long done = restart && file.exists() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(20000);
                connection.setInstanceFollowRedirects(true);
                if (done > 0) {
                    // Asks only for the rest: a 4096-byte partial file sends "bytes=4096-".
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    // 5xx counts as a temporary server fault worth retrying; other statuses, such
                    // as 404 or 416 for a range past the end, do not.
                    networkFailure = code >= 500;
                    throw new IOException("HTTP " + code + " for " + url);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 answer to a Range request means the server ignored the range, so
                    // writing restarts at zero.
                    done = 0; // the server sends the whole file
                }
                long length = connection.getContentLength();
                // The total adds the resumed bytes to the remaining length: 4096 already plus a
                // 6000-byte body gives 10096. An unknown length (-1) gives 0, which keeps progress
                // at 0.
                final long total = length > 0 ? done + length : 0;
                final boolean isRestart = done > 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (IDownloadStatusListener l : listeners) {
                            l.onStart(key, isRestart, total);
                        }
                    }
                });
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                InputStream in = connection.getInputStream();
                try {
                    // Truncates the file to the resume point, to zero for a full download, so no
                    // old tail stays past the new data.
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[16 * 1024];
                    int lastProgress = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Flags are checked after each read, so the chunk just read is not written
                        // and a stop takes effect within one buffer.
                        if (paused || removed) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        // Sent only when the whole percent changes: done 5048 of 10096 gives 50.
                        // So a known total yields at most 101 progress callbacks, not one per 16
                        // KB, and an unknown total yields one.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            notifyProgress(total, done, progress);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // A removed task deletes its partial file and sends nothing more, since
                // deleteDownload has already sent onRemove.
                if (removed) {
                    file.delete();
                } else if (paused) {
                    notifyPause(key);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (IDownloadStatusListener l : listeners) {
                                l.onSuccess(key, dir, fileName);
                            }
                        }
                    });
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // A malformed URL is never retriable, even though it is thrown before any flag is
                // cleared.
                final boolean retry = networkFailure && !(e instanceof java.net.MalformedURLException);
                // Errors of a removed task are not reported, since its listeners have already
                // heard onRemove.
                if (!removed) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (IDownloadStatusListener l : listeners) {
                                l.onError(key, retry);
                            }
                        }
                    });
                }
            } finally {
                // Cleared in every outcome, so a later start for the key is no longer blocked and
                // a later pause answers onPause at once.
                running = false;
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void notifyProgress(final long total, final long done, final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (IDownloadStatusListener l : listeners) {
                        l.onProgress(key, total, done, progress, dir, fileName);
                    }
                }
            });
        }
    }
}
