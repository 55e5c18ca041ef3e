/*
 * Runs on the UI thread with the frame from ThumbnailLoadTask and chooses between onThumbnail and
 * onNoThumbnail. The frame's width/height ratio is compared with a target ratio: 9:16 when
 * connectTimeout is 9 and readTimeout is 16, and 16:9 otherwise. Only a non-null frame that fails
 * this comparison can still be delivered.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.graphics.Bitmap;

final class ThumbnailResultTask implements Runnable {
    final ThumbnailLoadTask task;
    final Bitmap bitmap;

    ThumbnailResultTask(ThumbnailLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        //判断画面比例是否与设定的比例(9:16 或 16:9)相符
//        16/9 = 1.7777777777777777
//        9/16 = 0.5625

        double dd = 0d;
        boolean ratioMismatch = false;
        if (task.mediaInfo.connectTimeout == 9 && task.mediaInfo.readTimeout == 16 ) {
            //竖屏
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                ratioMismatch = true;
            } else {
                dd = ((double) bitmap.getWidth()) / ((double) bitmap.getHeight()) - 0.5625;
                // The test is one-sided: a frame narrower than 9:16 always passes, and only one
                // wider by 0.1 or more fails. Example: 1080x1920 gives 0.5625 - 0.5625 = 0 and
                // passes; 1920x1080 gives about 1.215 and fails.
                ratioMismatch = !(dd < 0.1);
            }
        } else {
            //横屏
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                ratioMismatch = true;
            } else {
                float ff = bitmap.getWidth() * 1.0f / bitmap.getHeight() - 1.7777778f;
                // The test is two-sided. Example: 1920x1080 gives about 0 and passes; 1080x1920
                // gives |0.5625 - 1.7778| ≈ 1.215 and fails.
                ratioMismatch = !(Math.abs(ff) < 0.1f);
            }
        }


        if (bitmap != null && ratioMismatch) {
            boolean configuredRatioTooSmall = task.mediaInfo.connectTimeout > 0
                    && task.mediaInfo.readTimeout > 0
                    && ((double) task.mediaInfo.connectTimeout / (double) task.mediaInfo.readTimeout)
                    < 1.5;
            boolean aspectRatioTooSmall = bitmap != null
                    && bitmap.getWidth() > 0
                    && bitmap.getHeight() > 0
                    && (((double) bitmap.getWidth()) / bitmap.getHeight() < 1.5);
            // A mismatched frame is delivered when either the configured ratio or the frame's own
            // ratio is below 1.5. Example: with a 16:9 target and a 1080x1920 frame, 16/9 ≈ 1.78
            // is not below 1.5 but 0.5625 is, so onThumbnail runs. A null frame, or one that
            // matches the target, goes to onNoThumbnail.
            if (configuredRatioTooSmall || aspectRatioTooSmall) {
                task.callback.onThumbnail(bitmap);
            } else {
                task.callback.onNoThumbnail();
            }
        } else {
            task.callback.onNoThumbnail();
        }
    }

}
