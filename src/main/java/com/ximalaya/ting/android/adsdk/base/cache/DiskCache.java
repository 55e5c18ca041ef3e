/*
 * Key-per-file store inside one directory. open makes the directory, and edit returns an Editor
 * that writes into the key's name plus ".tmp". commit renames that file onto the key's file, so
 * getFilePath sees new bytes only once they are committed.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 目录中一个key一个文件的磁盘缓存；写入先写临时文件，commit时改名生效
 */
public class DiskCache {

    private final File directory;

    private DiskCache(File directory) {
        this.directory = directory;
    }

    public static DiskCache open(File directory) throws IOException {
        // Throws only when the directory is missing and cannot be created; an existing directory
        // is reused as is.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory);
    }

    /**
     * 已缓存的文件路径，没有时为null
     */
    public String getFilePath(String key) {
        File f = new File(directory, key);
        // A key that does not exist, or that names a directory, gives null.
        return f.isFile() ? f.getAbsolutePath() : null;
    }

    public Editor edit(String key) {
        return new Editor(new File(directory, key));
    }

    public void remove(String key) throws IOException {
        File f = new File(directory, key);
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot remove " + f);
        }
    }

    public void flush() throws IOException {
        // 每次commit即落盘，无需额外刷新
    }

    public static final class Editor {
        private final File target;
        private final File temp;
        private OutputStream out;

        Editor(File target) {
            this.target = target;
            this.temp = new File(target.getPath() + ".tmp");
        }

        /**
         * The index is ignored: every call returns the same stream, opened on the first call, so a
         * key always maps to exactly one file.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            if (out == null) {
                out = new FileOutputStream(temp);
            }
            return out;
        }

        public void commit() throws IOException {
            close();
            // With nothing written the temp file does not exist, and commit returns without
            // touching the target; a failed rename removes the temp file before throwing.
            if (temp.exists() && !temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot commit " + target);
            }
        }

        public void abort() {
            try {
                close();
            } catch (IOException ignored) {
            }
            // Only the partial write is discarded; a target file committed earlier stays in place.
            temp.delete();
        }

        private void close() throws IOException {
            if (out != null) {
                out.close();
                out = null;
            }
        }
    }
}
