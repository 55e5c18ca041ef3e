package com.belvelia.zc.model_comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** Image loading through Glide. */
public class GlideUtils {
    /** A resource image, centre-cropped with rounded corners of radiusDp. */
    public static void getRoundCropImg(Context context, ImageView view, int res, int radiusDp) {
        Glide.with(context != null ? context : view.getContext()).load(res)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, CommUtil.dip2px(radiusDp))))
                .into(view);
    }

    public static void getImgRes(ImageView view, int res) {
        Glide.with(view).load(res).into(view);
    }

    /** An image from a URL cut to a circle; an empty URL leaves the view as it is. */
    public static void getCircleStringUrl(ImageView view, String url) {
        if (url == null || url.isEmpty()) return;
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    public static void getCircleCropImg(ImageView view, int res) {
        Glide.with(view).load(res).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    /** A resource image decoded in full ARGB_8888 quality (large backgrounds with gradients). */
    public static void getARG8888ImgRes(ImageView view, int res) {
        Glide.with(view).asBitmap().load(res).format(DecodeFormat.PREFER_ARGB_8888).into(view);
    }
}
