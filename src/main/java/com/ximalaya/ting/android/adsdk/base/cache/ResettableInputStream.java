/*
 * Wraps a stream so it can always be marked, buffering it when the source cannot mark.
 * markPosition and reset(long) always reach the inner stream. The standard mark, reset and
 * markSupported follow resetEnabled.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 可回退的输入流：markPosition/reset(long)供读取文件头后回到开头；resetEnabled为false时
 * 不响应外部（解码器）的mark/reset
 */
public class ResettableInputStream extends FilterInputStream {

    public boolean resetEnabled = true;

    public ResettableInputStream(InputStream in) {
        // Buffering only when needed keeps a source that already supports mark unwrapped.
        super(in.markSupported() ? in : new BufferedInputStream(in));
    }

    public long markPosition(int readLimit) {
        in.mark(readLimit);
        return 0;
    }

    public void reset(long mark) throws IOException {
        in.reset();
    }

    @Override
    public boolean markSupported() {
        return resetEnabled && in.markSupported();
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (resetEnabled) {
            in.mark(readLimit);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!resetEnabled) {
            // With reset disabled, a decoder that calls reset gets an IOException instead of a
            // rewind.
            throw new IOException("reset disabled");
        }
        in.reset();
    }
}
