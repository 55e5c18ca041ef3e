/*
 * Stores each key as one file named "<key>.0" and keeps a running byte total of those files. open
 * sets the total and deletes ".tmp" files left by edits that never finished. A write goes through
 * edit, then Editor.newOutputStream(0), then completeEdit or abort, and the editing map allows
 * only one open editor per key. completeEdit moves the temp file over the committed one, changes
 * size by the difference in length and hands both totals to the owner when size is over maxSize.
 * get only updates the file's modification time, which is the only recency mark kept here.
 */
package com.ximalaya.ting.android.adsdk.preload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of the preloaded materials: one file per key ("<key>.0") in the cache directory.
 * An edit writes to "<key>.0.tmp" and is renamed into place when committed. When the cache grows
 * over its limit the owner (ResourceCache) is asked to trim it.
 */
public final class DiskLruCache {
    private final File directory;
    private final ResourceCache owner;
    private final long maxSize;
    /**
     * Maps each key to its one open editor; entries leave only through completeEdit, which abort
     * and close also go through.
     */
    private final Map<String, Editor> editing = new HashMap<>();
    /**
     * Bytes held by committed files; only open, a successful rename in completeEdit and remove
     * change it.
     */
    private long size;

    private DiskLruCache(File directory, ResourceCache owner, long maxSize) {
        this.directory = directory;
        this.owner = owner;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, ResourceCache owner) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, owner, PreloadAdManager.MAX_CACHE_SIZE);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // Temp files are deleted without being read and are never counted, so an
                // unfinished edit leaves nothing behind.
                if (f.getName().endsWith(".tmp")) {
                    f.delete();
                } else if (f.isFile() && f.getName().endsWith(".0")) {
                    cache.size += f.length();
                }
            }
        }
        return cache;
    }

    private File cleanFile(String key) {
        return new File(directory, key + ".0");
    }

    /**
     * The path of the committed file for key, or null when there is none.
     */
    public synchronized String get(String key) throws IOException {
        File file = cleanFile(key);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file.getAbsolutePath();
    }

    /**
     * A new editor for key, or null while another edit of the same key is open. The sequence
     * number is not checked (any value is accepted).
     */
    public synchronized Editor edit(String key, long expectedSequenceNumber) throws IOException {
        // A second edit of a key gets null until the first editor is completed or aborted.
        if (editing.containsKey(key)) {
            return null;
        }
        Editor editor = new Editor(new Entry(key));
        editing.put(key, editor);
        return editor;
    }

    public synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.entry.key;
        // An editor that is no longer registered is ignored, so an abort after a commit, or a
        // second completeEdit, changes nothing.
        if (editing.get(key) != editor) {
            return;
        }
        editing.remove(key);
        File tmp = new File(directory, key + ".0.tmp");
        if (success && tmp.isFile()) {
            File clean = cleanFile(key);
            // For example, replacing a 300-byte file with a 500-byte one adds 200 to size; a first
            // commit has oldLength 0 and adds 500.
            long oldLength = clean.isFile() ? clean.length() : 0;
            if (clean.exists()) {
                clean.delete();
            }
            if (tmp.renameTo(clean)) {
                size += clean.length() - oldLength;
            }
        } else {
            // A failed edit, or a success with nothing written, deletes only the temp file; a file
            // committed earlier stays.
            tmp.delete();
        }
        // Also checked after aborts; the owner gets the current total and the limit and decides
        // what to drop.
        if (size > maxSize && owner != null) {
            owner.trimToSize(size, maxSize);
        }
    }

    public synchronized boolean remove(String key) throws IOException {
        File clean = cleanFile(key);
        if (!clean.isFile()) {
            return false;
        }
        long length = clean.length();
        // If the file cannot be deleted, size stays as it was and the caller gets the exception.
        if (!clean.delete()) {
            throw new IOException("failed to delete " + clean);
        }
        size -= length;
        return true;
    }

    public synchronized long size() {
        return size;
    }

    /**
     * Files are written straight to disk, so there is nothing to flush beyond the open streams.
     */
    public synchronized void flush() throws IOException {
    }

    public synchronized void close() throws IOException {
        // Copied to an array first, because abort goes through completeEdit, which removes entries
        // from editing while the loop runs.
        for (Editor editor : editing.values().toArray(new Editor[0])) {
            editor.abort();
        }
    }

    public final class Entry {
        public final String key;

        Entry(String key) {
            this.key = key;
        }
    }

    public final class Editor {
        public final Entry entry;
        public boolean hasErrors;

        Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Named "<key>.<index>.tmp"; completeEdit promotes only the file for index 0.
            File tmp = new File(directory, entry.key + "." + index + ".tmp");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The overrides catch IOException and set hasErrors instead of throwing, so a failed
            // write shows up only in that flag; the block write goes straight to the file rather
            // than byte by byte.
            return new FilterOutputStream(new FileOutputStream(tmp)) {
                @Override
                public void write(int b) {
                    try {
                        out.write(b);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void write(byte[] buffer, int offset, int length) {
                    try {
                        out.write(buffer, offset, length);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void close() {
                    try {
                        out.close();
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }
            };
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }
}
