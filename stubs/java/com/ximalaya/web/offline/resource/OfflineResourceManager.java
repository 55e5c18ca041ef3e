/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves:
 * downloads landing-page components (zip files whose entries are named "<host>/<path>") into the app's files
 * dir and answers web requests for those urls from the local files. A component is fetched with
 * GET <server>/comp/<compId>?compId=&deviceId=&ts=&signature= (server: http://offline-resource.example, the new
 * server under /v2), signed by the host's SignatureProvider, with the host's headers and connection. When the
 * System property xm.ad.server is set (the ad stand-in server of the tests), components come from there. */
package com.ximalaya.web.offline.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ximalaya.web.offline.resource.intercept.InterceptResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class OfflineResourceManager {
    static final String SERVER = "http://offline-resource.example";
    private static final String READY_MARK = ".ready";
    private static final String TAG = "OfflineResource";

    private static volatile OfflineResourceConfig config;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private OfflineResourceManager() {
    }

    public static void init(OfflineResourceConfig offlineResourceConfig) {
        config = offlineResourceConfig;
        log("i", "init");
    }

    public static InterceptResult intercept(String url) {
        return intercept(url, null);
    }

    /**
     * The local file for url from a usable component, or null. Headers do not change the answer.
     */
    public static InterceptResult intercept(String url, Map<String, String> headers) {
        OfflineResourceConfig c = config;
        if (c == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (c.interceptChecker != null && !c.interceptChecker.shouldIntercept(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return null;
        }
        String path = uri.getPath() == null ? "/" : uri.getPath();
        if (path.endsWith("/")) {
            path += "index.html";
        }
        String name = uri.getHost() + path;
        for (Long compId : getCurrentComps()) {
            File file = new File(compDir(compId), name);
            if (file.isFile()) {
                try {
                    return new InterceptResult(mimeType(file.getName()), "UTF-8", new FileInputStream(file));
                } catch (IOException e) {
                    log("e", "open " + file + ": " + e);
                }
            }
        }
        return null;
    }

    public static List<Long> getCurrentComps() {
        List<Long> comps = new ArrayList<>();
        File root = rootDir();
        File[] dirs = root == null ? null : root.listFiles();
        if (dirs == null) {
            return comps;
        }
        for (File dir : dirs) {
            if (new File(dir, READY_MARK).isFile()) {
                try {
                    comps.add(Long.parseLong(dir.getName()));
                } catch (NumberFormatException ignored) {
                    // not a component directory
                }
            }
        }
        Collections.sort(comps);
        return comps;
    }

    public static boolean isCompUsable(long compId) {
        File dir = compDir(compId);
        return dir != null && new File(dir, READY_MARK).isFile();
    }

    public static void deleteComp(long compId) {
        File dir = compDir(compId);
        if (dir != null) {
            deleteTree(dir);
            log("i", "deleted comp " + compId);
        }
    }

    /**
     * Downloads the component on a background thread; the callback is called there.
     */
    public static void downloadComp(final long compId, final SyncCallback callback) {
        final OfflineResourceConfig c = config;
        if (c == null) {
            if (callback != null) {
                callback.onError(compId, -1, "not initialized");
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(c, compId);
                    if (callback != null) {
                        callback.onSuccess(compId);
                    }
                } catch (Exception e) {
                    log("e", "download comp " + compId + ": " + e);
                    if (callback != null) {
                        callback.onError(compId, e instanceof HttpError ? ((HttpError) e).code : -2, String.valueOf(e.getMessage()));
                    }
                }
            }
        });
    }

    private static void download(OfflineResourceConfig c, long compId) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("compId", String.valueOf(compId));
        params.put("deviceId", c.deviceIdProvider != null ? c.deviceIdProvider.deviceId() : "");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        String signature = c.signatureProvider != null ? c.signatureProvider.signature(params) : null;
        String server = System.getProperty("xm.ad.server");
        Uri.Builder url = Uri.parse((TextUtils.isEmpty(server) ? SERVER : server.replaceAll("/+$", "")) + (c.httpProvider != null && c.httpProvider.useNewServer() ? "/v2" : "")
                + "/comp/" + compId).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        if (signature != null) {
            url.appendQueryParameter("signature", signature);
        }
        HttpURLConnection connection = c.httpProvider != null ? c.httpProvider.createHttpUrlConnection(url.toString(), 0) : null;
        if (connection == null) {
            throw new IOException("no connection");
        }
        try {
            Map<String, String> headers = c.httpProvider.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new HttpError(code);
            }
            File dir = compDir(compId);
            if (dir == null) {
                throw new IOException("no storage");
            }
            deleteTree(dir);
            unzip(connection.getInputStream(), dir);
            new FileOutputStream(new File(dir, READY_MARK)).close();
            log("i", "downloaded comp " + compId);
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    private static File rootDir() {
        OfflineResourceConfig c = config;
        if (c == null || c.application == null) {
            return null;
        }
        return new File(c.application.getFilesDir(), "offline_resource");
    }

    private static File compDir(long compId) {
        File root = rootDir();
        return root == null ? null : new File(root, String.valueOf(compId));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static String mimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    private static void log(String level, String msg) {
        OfflineResourceConfig c = config;
        if (c != null && c.logger != null) {
            c.logger.log(TAG, level, msg);
        }
    }

    private static final class HttpError extends IOException {
        final int code;

        HttpError(int code) {
            super("http " + code);
            this.code = code;
        }
    }
}
