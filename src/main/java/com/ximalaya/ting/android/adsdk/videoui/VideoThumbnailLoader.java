/*
 * Starts thumbnail loading for a media item. An empty URL answers onNoThumbnail at once on the
 * caller's thread. Otherwise a ThumbnailLoadTask is queued with TaskManager.runMaxPriority and the
 * callback arrives later. Static helpers compute width/height ratios and grab a single frame with
 * MediaMetadataRetriever.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.util.HashMap;

final class VideoThumbnailLoader {

    /**
     * 获取宽高比
     */
    private static double ratio(int width, int height) {
        // Uses floating-point division, so a height of 0 yields Infinity or NaN rather than an
        // exception; aspectRatio computes the same value.
        return ((double) width) / height;
    }

    private void loadThumbnail(final MediaItemInfo mediaItemInfo, final ThumbnailCallback callback) {
        if (TextUtils.isEmpty(mediaItemInfo.url)) {
            callback.onNoThumbnail();
            return;
        }
        TaskManager.getInstance().runMaxPriority(new ThumbnailLoadTask(this, mediaItemInfo, callback));

    }

    /**
     * 获取宽高比
     *
     * @param width  int
     * @param height int
     */
    private static double aspectRatio(int width, int height) {
        return ((double) width) / ((double) height);
    }

    /**
     * 提取视频的一帧画面
     */
    private static Bitmap extractFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            // Exceptions from setDataSource or getFrameAtTime reach the caller. Errors from
            // release are swallowed, so they cannot replace the returned frame or the original
            // exception.
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
