/* Stand-in for OkGo's Progress (com.lzy.net:okgo), which no registry serves: how far a download is. */
package com.lzy.okgo.model;

public class Progress {
    /** Share done, from 0 to 1. */
    public float fraction;
    public long currentSize;
    /** Length of the body, or -1 when the server did not send it. */
    public long totalSize = -1;

    /** A copy with fraction worked out, safe to hand to another thread. */
    public Progress snapshot() {
        Progress copy = new Progress();
        copy.currentSize = currentSize;
        copy.totalSize = totalSize;
        copy.fraction = totalSize > 0 ? Math.min(1f, currentSize / (float) totalSize) : 0f;
        return copy;
    }
}
