/*
 * Callback for ImageDecoder that chooses the allocator and, for bounds-only ImageRequests, the
 * output size. It reads the request from the response it was built with. It compares the header's
 * width and height with reqWidth and reqHeight and calls setTargetSize with both sides scaled by a
 * single factor, which keeps the aspect ratio.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.ImageDecoder;
import android.util.Size;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;

final class TargetSizeListener implements ImageDecoder.OnHeaderDecodedListener {
    final XmHttpResponse response ;
    TargetSizeListener(XmHttpResponse response) {
        this.response = response ;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        //使用软件分配器
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        XmHttpRequest request = response.getRequest();

        ImageRequest imageRequest;
        if (!(request instanceof ImageRequest)) {
            return;
        }
        imageRequest = (ImageRequest)request;
        if(imageRequest.isBoundsOnly()){
            //按请求尺寸计算缩放比例
            Size originalSize = info.getSize();
            int actualPrimaryDimension  = originalSize.getWidth();
            int actualSecondaryDimension  = originalSize.getHeight();
            int maxPrimaryDimension = imageRequest.reqWidth;
            int maxSecondaryDimension = imageRequest.reqHeight;

            float desiredScale = 1f;
            // With downsizeOnly set, images inside their nonzero limits keep their native size.
            boolean needReview = !imageRequest.downsizeOnly
                    || (maxPrimaryDimension != 0 && actualPrimaryDimension > maxPrimaryDimension)
                    || (maxSecondaryDimension != 0 && actualSecondaryDimension > maxSecondaryDimension);

            if (!needReview) {
                return ;
            }

            // A zero limit on one side scales by the other side alone. For a 1000x800 image with
            // reqWidth 0 and reqHeight 200 the scale is 0.25, giving 250x200.
            if(maxPrimaryDimension <= 0 && originalSize.getHeight() > 0) {
                desiredScale = 1.0f * maxSecondaryDimension /originalSize.getHeight();
            } else if (maxSecondaryDimension <= 0 && originalSize.getWidth() > 0) {
                desiredScale = 1.0f * maxPrimaryDimension /originalSize.getWidth();
            } else if (originalSize.getHeight() > 0 && originalSize.getWidth() > 0) {
                float scaleY = (float) maxSecondaryDimension /originalSize.getHeight();
                float scaleX = (float) maxPrimaryDimension /originalSize.getWidth();
                // For 1000x800 with limits 300x200, scaleX is 0.3 and scaleY 0.25. CENTER_INSIDE
                // takes 0.25, giving 250x200, which fits both limits. Otherwise 0.3 gives 300x240,
                // which covers both.
                if (imageRequest.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                    desiredScale = Math.min(scaleY, scaleX);
                } else {
                    desiredScale = Math.max(scaleY, scaleX);
                }
            }

            // The int casts cut sizes down to whole pixels, so 333.3 becomes 333. A scale of
            // exactly 1 leaves the decoder at the native size.
            if (desiredScale != 1f) {
                int width = (int) (originalSize.getWidth()*desiredScale);
                int height = (int) (originalSize.getHeight()*desiredScale);
                decoder.setTargetSize(width,height);
            }
        }
    }
}
