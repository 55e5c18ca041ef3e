/*
 * Named file loggers, one shared instance per name, cached for the life of the process. log()
 * resolves the folder each time, creating logs under external files or else internal files, and
 * appends one time-stamped line per call, opening and closing the file each time. Messages are
 * dropped silently before Utils.init has run or when the folder cannot be created.
 */
package com.belvelia.zc.model_comm.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A named log that appends time-stamped lines to logs/<name>.log in the app's external files
 * folder (the internal one when there is no external storage).
 */
public class LogFileUtil {
    private static final Map<String, LogFileUtil> LOGGERS = new HashMap<>();
    private final String name;

    private LogFileUtil(String name) {
        this.name = name;
    }

    /**
     * Synchronized, so two threads asking for the same name get the same instance rather than two.
     */
    public static synchronized LogFileUtil getLogger(String name) {
        LogFileUtil logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new LogFileUtil(name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    /**
     * Synchronized on the instance: lines of one log never interleave, while different names may
     * write at the same time.
     */
    public synchronized void log(String msg) {
        Context app = Utils.getApp();
        if (app == null) return;
        File root = app.getExternalFilesDir(null);
        File dir = new File(root != null ? root : app.getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The true flag appends, and try-with-resources closes the file even when the write fails.
        try (FileWriter w = new FileWriter(new File(dir, name + ".log"), true)) {
            w.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogFileUtil", "log: " + e);
        }
    }
}
