/*
 * Reads and writes text files by path and turns byte counts into short size strings. Each read or
 * write method has an alias that simply calls it, and reading is handed to
 * CollectionUtils.readText.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * 文件读写与大小格式化
 */
public class FileSizeUtil {

    public static String readFile(String path) {
        return path == null ? null : CollectionUtils.readText(new File(path));
    }

    public static String readString(String path) {
        return readFile(path);
    }

    /**
     * 写入文本；text为null时删除文件
     */
    public static void writeFile(String text, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // A null text means the file is removed, not emptied.
        if (text == null) {
            file.delete();
            return;
        }
        File parent = file.getParentFile();
        // Missing parent directories are created so that the stream can open a file in a new
        // folder.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Text is stored as UTF-8, and an existing file is overwritten rather than appended to.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeString(String text, String path) {
        writeFile(text, path);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static String formatSize(long size) {
        // Units step by 1024. For example, 1536 gives 1.5KB and 5242880 gives 5.0MB. Locale.US
        // keeps the dot as the decimal separator.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
