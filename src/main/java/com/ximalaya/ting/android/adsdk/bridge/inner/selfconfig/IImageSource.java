/*
 * Declares an image-loading contract. It offers a blocking fetch that returns a Drawable, an
 * asynchronous display into an ImageView shaped by Options, and a callback-based download. It also
 * offers removal of, and a presence check for, a downloaded url. Asynchronous results come back
 * through ISourceDisplayCallBack, and Options is filled either directly or through its Builder.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageSource {

    Drawable downloadImageSync(String url);

    /**
     * Options may carry placeholder and error resource ids and a target size. The callback
     * receives the url together with the resulting Drawable.
     */
    void displayImage(String url, ImageView paramImageView, Options paramOptions, ISourceDisplayCallBack paramISourceDisplayCallBack);

    void downloadImage(String url, ISourceDisplayCallBack paramISourceDisplayCallBack, boolean paramBoolean);

    void deleteDownloadImage(String url);

    boolean hasDownload(String url);


    public interface ISourceDisplayCallBack {

        void onResponse(String url, Drawable imageFilePath);
    }

    public static class Options {

        /**
         * Both resource ids start at -1 here and in Builder, so a no-arg Options and an untouched
         * Builder produce identical values. The target sizes start at 0.
         */
        public int defaultImageSource = -1;
        public int errorResId = -1;
        public int targetHeight;
        public int targetWidth;

        /**
         * Reached only through Builder.build, and copies each of the four builder fields.
         */
        private Options(Builder builder) {

            defaultImageSource = builder.defaultImageSource;
            errorResId = builder.errorResId;
            targetWidth = builder.targetWidth;
            targetHeight = builder.targetHeight;
        }

        public Options() {
        }


        public static final class Builder {

            private int defaultImageSource = -1;
            private int errorResId = -1;
            private int targetWidth;
            private int targetHeight;

            public Builder() {
            }

            public final Builder defaultImageSource(int val) {
                defaultImageSource = val;
                return this;
            }

            public final Builder errorResId(int val) {
                errorResId = val;
                return this;
            }

            public final Builder targetWidth(int val) {
                targetWidth = val;
                return this;
            }

            public final Builder targetHeight(int val) {
                targetHeight = val;
                return this;
            }

            public final Options build() {
                return new Options(this);
            }
        }
    }
}
