/*
 * Holds the playback state of one video URL. The URL passes once through the shared static
 * processor at construction, and the creation time is stamped then. The player-facing flags are
 * public fields that other code reads and writes directly.
 */
package com.ximalaya.ting.android.adsdk.base.video;

public class MediaItem {
    /**
     * Shared by every instance and read only in the constructor, so items built before it is set
     * keep their raw URL.
     */
    public static UrlProcessor urlProcessor;

    public String url;
    public final long createTime;
    public boolean started;
    public boolean released;
    public int bufferProgress;

    public float volume = 1f;

    boolean available = true;

    public boolean looping = false;

    boolean error = false;

    public boolean enabled = true;

    public MediaItem(String url) {
        // With no processor set, the URL is stored unchanged.
        if (urlProcessor != null) {
            url = urlProcessor.process(url);
        }
        this.url = url;
        // Wall-clock millis, fixed for the item's lifetime because the field is final.
        createTime = System.currentTimeMillis();
    }

    private static void setUrlProcessor(UrlProcessor urlProcessorToSet) {
        urlProcessor = urlProcessorToSet;
    }

    private String getUrl() {
        return url;
    }

    private float getVolume() {
        return volume;
    }

    private void setVolume(float volume) {
        this.volume = volume;
    }

    private boolean isAvailable() {
        return available;
    }

    private void setAvailable(boolean available) {
        this.available = available;
    }

    private boolean isStarted() {
        return started;
    }

    private void setStarted(boolean started) {
        this.started = started;
    }

    private int getBufferProgress() {
        return bufferProgress;
    }

    private void setBufferProgress(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    private boolean isLooping() {
        return looping;
    }

    private void setLooping(boolean looping) {
        this.looping = looping;
    }

    private long getCreateTime() {
        return createTime;
    }

    private void setError(boolean error) {
        this.error = error;
    }

    private boolean isError() {
        return error;
    }

    private boolean isReleased() {
        return released;
    }

    private void release() {
        // Only sets the flag; nothing here frees player resources.
        this.released = true;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void disable() {
        this.enabled = false;
    }

}
