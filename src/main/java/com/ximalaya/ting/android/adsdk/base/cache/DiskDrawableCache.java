/*
 * Keeps images as files in a DiskCache under the app's files directory, keyed by
 * CacheKeys.toKey(url). A read checks that the file really exists. GIF URLs are handed to
 * ImportSDKHelper's frame-sequence drawable, and anything else is decoded with BitmapFactory;
 * entries that fail to decode are removed. Writes accept only BitmapDrawable and re-encode the
 * bitmap as PNG when it has alpha, JPEG otherwise. They go through a DiskCache editor that is
 * committed and flushed on success and aborted on failure. If DiskCache.open fails, diskCache
 * stays null and every public operation becomes a miss or does nothing.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.util.CacheKeys;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskDrawableCache implements ImageLoader.ImageCache {
    private final Context context;
    /**
     * Public because BitmapDecoder writes GIF bodies into it directly. It is null when the cache
     * could not be opened.
     */
    public DiskCache diskCache;

    DiskDrawableCache(Context context) {
        this.context = context;
        // The path is <filesDir>/xm_ad_img_cache, inside Context.getFilesDir() and not the cache
        // directory.
        final String cacheDirectory = getCachePath(context, "xm_ad_img_cache");
        File file = new File(cacheDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            diskCache = DiskCache.open(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getCachePath(Context c, String cacheDirName) {
        return c.getFilesDir().getAbsolutePath() +File.separator + cacheDirName;
    }

    @Override
    public boolean contains(String url) {
        final String key = CacheKeys.toKey(url);

        String cachePath = diskCache != null ? diskCache.getFilePath(key) : null;
        // 这里也需要检查文件真实存在
        return !TextUtils.isEmpty(cachePath) && new File(cachePath).exists();
    }

    @Override
    public Drawable get(String url) {
        //判断gif类型
        boolean isGif = GifChecker.isGif(url);

        final String key = CacheKeys.toKey(url);
        String cachePath = diskCache != null ? diskCache.getFilePath(key) : null;
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheFile = new File(cachePath);
            // 这里也需要检查文件真实存在
            if (!cacheFile.exists()) {
                return null;
            }
            // If the frame-sequence drawable cannot be built, the throwable is printed and the
            // same file is decoded as a plain bitmap below.
            if (isGif){//gif通过FrameSequenceDrawable加载，而不是直接解码成bitmap
                try {
                    return ImportSDKHelper.getAdFrameSequenceDrawable(cachePath);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // decodeFile returns null for unreadable data. That entry is removed and the lookup is
            // a miss.
            Bitmap bitmap = BitmapFactory.decodeFile(cachePath);
            if (bitmap == null) {
                remove(key);
                return null;
            }
            // Passing the context's Resources gives the drawable the display's density.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return null;
    }

    @Override
    public void put(String url, Drawable drawable) {
        // Drawables other than BitmapDrawable, such as the GIF drawables that get returns, are
        // ignored. Write errors are printed and not passed to the caller.
        final String key = CacheKeys.toKey(url);
        try {
            if (diskCache != null) {
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    writeBitmap(key, bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A recycled bitmap throws IOException, which makes writeBitmap abort the entry. A failure
     * inside compress is only printed, so the entry is still committed. The finally block closes
     * outputStream, and writeBitmap then closes it again.
     */
    private static void compressBitmap(Bitmap bitmap, OutputStream outputStream) throws IOException {
        if (bitmap != null && bitmap.isRecycled()) {
            throw new IOException("图片已经被回收");
        } else {
            try {
                // The quality is 100 on API 11 and above, 70 below. PNG is lossless and ignores
                // it. JPEG, which has no alpha channel, is used only for opaque bitmaps.
                int compressQuality = Build.VERSION.SDK_INT >= 11 ? 100 : 70;
                if (bitmap.hasAlpha()) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, outputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }

    private static String getFileExtension(String path) {
        if (path == null || path.isEmpty()) {
            path = "";
        } else {
            int queryStart = path.lastIndexOf('?');
            if (queryStart > 0) {
                path = path.substring(0, queryStart);
            }
            int fragmentStart = path.lastIndexOf('!');
            if (fragmentStart > 0) {
                path = path.substring(0, fragmentStart);
            }
            int slashIndex = path.lastIndexOf('/');
            if (slashIndex>=0){
                path = path.substring(slashIndex+1);
            }
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return path.substring(index + 1);
    }

    /**
     * Same trimming as getFileExtension, but returns the last path segment: 'b.png' for the URL
     * above, and '' for null or empty input.
     */
    private static String getFileName(String path) {
        if (path == null || path.isEmpty()) {
            path = "";
        } else {
            int queryStart = path.lastIndexOf('?');
            if (queryStart > 0) {
                path = path.substring(0, queryStart);
            }
            int fragmentStart = path.lastIndexOf('!');
            if (fragmentStart > 0) {
                path = path.substring(0, fragmentStart);
            }
            int slashIndex = path.lastIndexOf('/');
            if (slashIndex>=0){
                path = path.substring(slashIndex+1);
            }
        }
        return path;
    }

    /**
     * Same copy, commit and abort sequence as the GIF branch of BitmapDecoder.decode, keyed by
     * CacheKeys.toKey(fileName). Once both null checks pass, inputStream is closed on every path.
     */
    private void writeStream(String fileName, InputStream inputStream) throws Exception {
        DiskCache diskCache = this.diskCache;
        final String key = CacheKeys.toKey(fileName);
        if (inputStream == null || diskCache == null) return;
        DiskCache.Editor editor = null;
        OutputStream fileOutputStream = null;
        try {
            editor = this.diskCache.edit(key);
            if (editor == null) return;
            fileOutputStream = editor.newOutputStream(0);
            byte[] bytes = new byte[8192];
            int n = -1;
            while((n = inputStream.read(bytes)) != -1){
                fileOutputStream.write(bytes, 0, n);
            }
            editor.commit();
            this.diskCache.flush();
        } catch (Exception e) {
            if (editor != null) {
                editor.abort();
            }
            try {
                this.diskCache.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            throw e;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike writeStream, fileName is used as the cache key unchanged; put passes it a key already
     * built by CacheKeys.toKey.
     */
    private void writeBitmap(String fileName, final Bitmap bitmap) throws Exception {
        DiskCache diskCache = this.diskCache;
        if (bitmap == null || diskCache == null) return;
        DiskCache.Editor editor = null;
        OutputStream fileOutputStream = null;
        try {
            editor = this.diskCache.edit(fileName);
            if (editor == null)
                return;

            fileOutputStream = editor.newOutputStream(0);
            compressBitmap(bitmap, fileOutputStream);
            editor.commit();
            this.diskCache.flush();
        } catch (Exception e) {
            if (editor != null) {
                editor.abort();
            }
            try {
                this.diskCache.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            throw e;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the same key that get looked up, and failures are only printed.
     */
    private void remove(String fileName) {
        if (diskCache != null) {
                try {
                    diskCache.remove(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

}
