/* Stand-in for the obfuscated video proxy cache com.a.a.f (an HTTP video cache library shipped
 * obfuscated inside the ad SDK), which no registry serves. Only the members ImportSDKHelper calls,
 * under the names it calls: new f.a(context).a(maxBytes).a() builds it, b(url) says whether the
 * video is fully cached, a(url) gives the URL to play. Instead of a local HTTP proxy it caches
 * each video as a file: the first a(url) starts a background download and returns url itself;
 * once the file is complete a(url) returns its file:// URI. The oldest files are dropped when the
 * cache grows over maxBytes. */
package com.a.a;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class f {
    private final File dir;
    private final long maxBytes;
    private final Set<String> loading = new HashSet<>();

    f(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        dir.mkdirs();
    }

    /** Whether url is fully cached. */
    public boolean b(String url) {
        return url != null && file(url).isFile();
    }

    /** The URL to play url from: the cached file once complete, else url (download started). */
    public String a(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File file = file(url);
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return "file://" + file.getAbsolutePath();
        }
        startDownload(url, file);
        return url;
    }

    private File file(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    private void startDownload(final String url, final File file) {
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(file.getPath() + ".download");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (tmp.renameTo(file)) {
                        trim();
                    }
                } catch (Exception e) {
                    tmp.delete();
                } finally {
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        }, "video-cache");
        t.setDaemon(true);
        t.start();
    }

    private synchronized void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File l, File r) {
                return Long.compare(l.lastModified(), r.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            if (!files[i].getName().endsWith(".download")) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    /** Builder: new a(context).a(maxBytes).a(). */
    public static final class a {
        private final Context context;
        private long maxBytes = 512L * 1024 * 1024;

        public a(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public a a(long maxBytes) {
            this.maxBytes = maxBytes;
            return this;
        }

        public f a() {
            return new f(new File(context.getCacheDir(), "video-cache"), maxBytes);
        }
    }
}
