/*
 * Shared Glide wrapper, created lazily with double-checked locking over a volatile instance. It
 * keeps the application context rather than the caller's, so an activity passed in is not
 * retained. Only the first getInstance call's context is used; later arguments are ignored.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;

public class ImageLoader {

    Context context;

    private volatile static ImageLoader instance = null;

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    private ImageLoader(Context context) {
        if (context != null) {
            // A null context falls back to the SDK's stored application context.
            this.context = context.getApplicationContext();
        } else {
            this.context = XmUISdk.getInstance().getAppContext();
        }
    }

    /**
     * 加载网络图片地址
     *
     * @param imageView     控件
     * @param picUrl        网络地址
     * @param loadingResId  占位图，-1 表示不使用占位图
     */
    public void loadImage(ImageView imageView, String picUrl, int loadingResId) {
        // -1 means no placeholder; any other value is passed to Glide as a placeholder resource
        // id.
        if (loadingResId != -1) {
            Glide.with(context)
                    .load(picUrl)
                    .placeholder(loadingResId)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(picUrl)
                    .into(imageView);
        }

    }
}
