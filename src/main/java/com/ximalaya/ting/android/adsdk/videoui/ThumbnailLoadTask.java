/*
 * Extracts a still frame from the video at mediaInfo.url. It hands the frame, possibly null, to
 * ThumbnailResultTask on the UI thread through TaskManager.runOnUiThread, and that task picks the
 * callback. Remote URLs are read with MediaMetadataRetriever and local paths with ThumbnailUtils
 * at MICRO_KIND size. Both kinds of frame pass through BitmapUtil.toDisplayBitmap with the SDK
 * context.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.BitmapUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.File;
import java.util.HashMap;

final class ThumbnailLoadTask implements Runnable {
    final VideoThumbnailLoader loader;
    final MediaItemInfo mediaInfo;
    final ThumbnailCallback callback;

    ThumbnailLoadTask(VideoThumbnailLoader loader, MediaItemInfo mediaInfo, ThumbnailCallback callback) {
        this.loader = loader;
        this.mediaInfo = mediaInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            File file = new File(mediaInfo.url);
            // Whether the file exists is only logged; the branch below depends on the URL prefix,
            // not on the file.
            AdLogger.log("文件是否存在 == " + file.exists() + "    " + mediaInfo.url);

            // Any URL starting with "http", which includes "https", is read remotely with an empty
            // header map.
            if (mediaInfo.url.startsWith("http")) {
                Context context = XmAdSdk.InstanceHolder.get().context;
                String url = mediaInfo.url;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(url, new HashMap<String, String>());
                    bitmap = BitmapUtil.toDisplayBitmap(context, retriever.getFrameAtTime());
                } finally {
                    // Released in finally so the retriever is freed even when setDataSource or
                    // frame extraction throws.
                    retriever.release();
                }
            } else {
                bitmap = BitmapUtil.toDisplayBitmap(XmAdSdk.InstanceHolder.get().context, ThumbnailUtils.createVideoThumbnail(mediaInfo.url,
                        MediaStore.Video.Thumbnails.MICRO_KIND));
            }
        } catch (Exception e) {
            // An exception leaves bitmap null instead of skipping the result, so a failed
            // extraction still reaches the result task.
            e.printStackTrace();
        }
        TaskManager.getInstance().runOnUiThread(new ThumbnailResultTask(this, bitmap));
    }
}
