package com.ximalaya.ting.android.common;

import com.ximalaya.ting.android.trace.TraceLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes trace events out, one log line each, appended to a file. TraceLogger runs a
 * WorkerStartTask on startExecutor once (it sets {@link #started}) and a WriteTask per event on
 * writeExecutor; writes wait until the start task has run. Starting also writes out the events
 * that were kept in the trace database meanwhile and deletes them there.
 */
public class TraceWorker {

    public volatile boolean started;
    public Executor startExecutor = newThread("xm_trace_start");
    public Executor writeExecutor = newThread("xm_trace_write");

    private final File logFile;
    private final CountDownLatch startLatch = new CountDownLatch(1);
    /**
     * Set when the file cannot be written; TraceLogger then keeps events in the database.
     */
    private volatile boolean failed;

    public TraceWorker(File logFile) {
        this.logFile = logFile;
    }

    /**
     * True while the log file can be written to.
     */
    public boolean isAvailable() {
        if (failed || logFile == null) {
            return false;
        }
        File dir = logFile.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Run once by WorkerStartTask: prepares the file's folder and moves the waiting events out of
     * the database. Writes may go ahead afterwards whatever happened.
     */
    void start() {
        try {
            if (!isAvailable()) {
                failed = true;
                return;
            }
            if (TraceLogger.ready.get()) {
                List<TraceLogger.TraceEvent> waiting = TraceLogger.loadEvents();
                if (waiting != null) {
                    StringBuilder lines = new StringBuilder();
                    for (TraceLogger.TraceEvent event : waiting) {
                        lines.append(event.toLogString());
                    }
                    if (append(lines.toString())) {
                        TraceLogger.deleteEvents(waiting);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            startLatch.countDown();
        }
    }

    private synchronized boolean append(String text) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        try (OutputStream out = new FileOutputStream(logFile, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            failed = true;
            return false;
        }
    }

    private static ExecutorService newThread(final String name) {
        return Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * One event to write, with its log line taken when the record is made.
     */
    public static class EventRecord {
        public final TraceLogger.TraceEvent event;
        public final String line;

        public EventRecord(TraceLogger.TraceEvent event) {
            this.event = event;
            this.line = event.toLogString();
        }
    }

    /**
     * Appends one record's line once the worker has started. A line that cannot be written is
     * kept in the trace database instead.
     */
    public class WriteTask implements Runnable {
        private final EventRecord record;

        public WriteTask(EventRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            try {
                startLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!append(record.line)) {
                TraceLogger.saveEvent(record.event);
            }
        }
    }
}
