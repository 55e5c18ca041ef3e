package com.ximalaya.ting.android.adsdk.base.video;

/**
 * Maps a video URL to the one the player opens (e.g. a cached or proxied copy); see
 * MediaItem.urlProcessor.
 */
public interface UrlProcessor {
    String process(String originalUrl);
}
