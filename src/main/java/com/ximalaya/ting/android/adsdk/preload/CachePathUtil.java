package com.ximalaya.ting.android.adsdk.preload;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Paths of unpacked zip materials (web splash bundles). A cached zip "<dir>/<hash>.0" is unpacked
 * into "<dir>/<hash>".
 */
public final class CachePathUtil {
    private CachePathUtil() {
    }

    /**
     * The unpacked directory of a cached zip file, or its index.html when there is one.
     */
    public static String getPath(String cachedPath) {
        if (TextUtils.isEmpty(cachedPath) || !cachedPath.endsWith(".0")) {
            return cachedPath;
        }
        File dir = new File(cachedPath.substring(0, cachedPath.length() - 2));
        File index = new File(dir, "index.html");
        return index.isFile() ? index.getAbsolutePath() : dir.getAbsolutePath();
    }

    /**
     * Drops the old unpacked copy of url's cached file and, when the file is a zip, unpacks it
     * again. Nothing happens for files that are not zips (images, videos).
     */
    public static void deleteCachedPath(PreloadAdManager manager, String url) throws IOException {
        String cachedPath = manager.getCachedPath(url);
        if (TextUtils.isEmpty(cachedPath) || !cachedPath.endsWith(".0")) {
            return;
        }
        File file = new File(cachedPath);
        if (!file.isFile() || !isZip(file)) {
            return;
        }
        File dir = new File(cachedPath.substring(0, cachedPath.length() - 2));
        deleteRecursively(dir);
        unzip(file, dir);
    }

    private static boolean isZip(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return in.read() == 'P' && in.read() == 'K';
        } finally {
            in.close();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries that would land outside dir ("../x") are skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
