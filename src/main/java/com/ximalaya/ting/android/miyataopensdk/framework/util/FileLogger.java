/*
 * Appends timestamped lines to a small rotating set of numbered log files in one directory.
 * writeLog makes sure the directory exists and is writable, asks selectLogFile for a target, then
 * appends one line. selectLogFile reuses currentLogFile until it reaches maxFileSize, then scans
 * the numbered files for one with room or a free slot. When all are full, it wipes and reuses the
 * least recently modified one. The public size and count fields take effect on the next selection.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 将打印得日志输出到文件
 */
public class FileLogger {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public int maxFileCount = 3; // 最多三个文件
    public int bufferSize = 8192; // 缓存8K
    public int maxFileSize = 10 * 1024 * 1024; // 每个文件小于10M
    private String fileSuffix = ".log";
    private String zipFileName;
    private File currentLogFile;
    private String fileBaseName;
    private String logDirPath;

    public FileLogger(String logFileDirPath, String fileBaseName, String zipFileName) {
        this.logDirPath = logFileDirPath;
        // Files are named fileBaseName_N.log, so the defaults give XmUtil_Logger_Info_0.log
        // through XmUtil_Logger_Info_2.log.
        this.fileBaseName = fileBaseName + "_";
        this.zipFileName = zipFileName + ".zip";
    }

    FileLogger(String logFileDirPath) {
        this(logFileDirPath, "XmUtil_Logger_Info", "XmUtil_Logger_All");
    }

    public FileLogger(String logFileDirPath, String zipFileName) {
        this(logFileDirPath, zipFileName, zipFileName);
    }

    /**
     * Returns false only when no directory path is set. An unwritable directory or a missing
     * target file throws instead, and I/O errors from the writer propagate.
     */
    public boolean writeLog(String logContent) throws Throwable {
        if (TextUtils.isEmpty(logDirPath)) return false;
        boolean isSuccess = false;
        File logDir = new File(logDirPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (!logDir.canWrite())
            throw new Exception("mLogFileDirPath:" + logDirPath + ",cannot write!!!");
        File logFile = selectLogFile(logDir);
        if (logFile == null || !logFile.exists()) {
            throw new Exception("mLogFileDirPath:" + logDirPath + ",do not find a log file can write!!!");
        }
        PrintWriter writer = null;
        try {
            String time = dateFormat.format(System.currentTimeMillis());
            writer = new PrintWriter(new FileWriter(logFile, true));
            // Touching the modification time marks this file as the newest, so the oldest-file
            // choice in selectLogFile passes over the one in use.
            logFile.setLastModified(System.currentTimeMillis());
            writer.println(time + "\t" + logContent);
            isSuccess = true;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return isSuccess;
    }

    /**
     * 选择一个合适的日志文件
     */
    public File selectLogFile(File logDir) throws IOException {
        if (logDir == null)
            return null;
        // Fast path: keeps the remembered file while it exists and is under maxFileSize, with no
        // directory scan.
        if (currentLogFile != null && currentLogFile.exists() && currentLogFile.length() < maxFileSize) {
            return currentLogFile;
        }
        File logFile = null;
        File oldestFile = null;
        // The first index whose file is under the limit, or the first missing index (which is
        // created), wins. For example, with _0 and _1 full and _2 absent, _2 is created and
        // chosen.
        for (int i = 0; i < maxFileCount; i++) {
            String fileName = fileBaseName + i + fileSuffix;
            logFile = new File(logDir, fileName);
            if (logFile.exists()) {
                if (logFile.length() < maxFileSize) {
                    // 选择此日志文件
                    break;
                } else {
                    if (oldestFile == null || logFile.lastModified() < oldestFile.lastModified())
                        oldestFile = logFile;
                    // Clearing logFile means that if the last index is also full, the loop ends
                    // with null and falls through to the overwrite branch.
                    logFile = null;
                }
            } else {
                if (!logFile.getParentFile().exists())
                    logFile.getParentFile().mkdirs();
                // 文件不存在的情况, 创建文件并选择此日志文件
                logFile.createNewFile();
                break;
            }
        }
        // All maxFileCount files are full, so the one with the oldest lastModified is deleted and
        // recreated empty.
        if (logFile == null && oldestFile != null) {
            // 没有找到创建或用于写的日志, 使用最旧的覆盖
            oldestFile.delete();
            oldestFile.createNewFile();
            logFile = oldestFile;
        }
        // Remembered so later calls take the fast path. With maxFileCount at 0 nothing is found,
        // and null is stored and returned.
        currentLogFile = logFile;
        return logFile;
    }
}
