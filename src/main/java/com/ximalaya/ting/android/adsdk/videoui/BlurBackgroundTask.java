/*
 * Blurs a cover bitmap on an AsyncTask worker thread, then on the main thread sets the result as
 * the background of the view's firstFrameView.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.ximalaya.ting.android.adsdk.base.util.BlurUtil;

final class BlurBackgroundTask extends AsyncTask {
    final AdVideoView videoView;
    final Bitmap bitmap;

    BlurBackgroundTask(AdVideoView baseAdVideoView, Bitmap bitmap) {
        this.videoView = baseAdVideoView;
        this.bitmap = bitmap;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the main thread and passes 30 to BlurUtil.blur.
        return BlurUtil.blur(videoView.getContext(),bitmap,30);
    }

    @Override
    protected void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // A null result leaves the background that showCoverDrawable cleared.
        if (bitmap != null) {
            videoView.firstFrameView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}
