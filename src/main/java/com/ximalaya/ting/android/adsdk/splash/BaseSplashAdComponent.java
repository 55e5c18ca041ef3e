/*
 * Base class for splash ad components. A subclass builds the view and its holder. bind(AdModel,
 * AdBinder, ViewGroup) puts that view into the root, lets the subclass fill it, then shows it and
 * tells the host the ad is on screen. The image helpers size an ImageView for a bitmap from the
 * screen size, the ad's verticalDisplayType and its displayMode. Each one reports, through
 * host.onBottomOffsetChanged, how much screen is left under the image. setBitmapToImageWithBlur
 * chooses among applyDefaultLayout, fitViewToImage, blurBackground and setBlurredBackground.
 * Screen sizes and resources come from the SDK's global context, so the SDK instance must hold a
 * context before any helper runs.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.BlurUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.longaditem.LongAdItemLifecycle;

public abstract class BaseSplashAdComponent<T extends SplashViewHolder> implements LongAdItemLifecycle {
    /**
     * fitViewToImage uses this as the upper bound, in dp, of the bottom offset it reports, not of
     * the image height.
     */
    private static final int MAX_IMAGE_HEIGHT_DP = 240;
    /**
     * Space, in dp, that fitViewToImage always leaves free under the image: the image height is
     * capped at the screen height minus this.
     */
    private static final int MIN_GAP_DP = 55;
    /**
     * Band, in dp, kept under the image. getAvailableHeight, shouldBlur and blurBackground each
     * subtract it from the screen height.
     */
    public static final int SPLASH_BOTTOM_DP = 120;

    /**
     * Set by the public bind from createHolder; it is null until the first bind with a non-null
     * ad.
     */
    protected T holder;
    SplashAdHostWrapper host;
    /**
     * The ad from the last public bind. A bind with a null ad returns early and leaves this
     * unchanged.
     */
    AdModel adModel;
    /**
     * Binder from the last public bind; it may be null.
     */
    private AdBinder listener;

    public BaseSplashAdComponent(SplashAdHostWrapper host) {
        this.host = host;
    }

    private AdModel getAdModel() {
        return adModel;
    }

    /**
     * Builds the component's view. bind calls this before it clears root, then adds the result to
     * root itself.
     */
    abstract View createView(ViewGroup root);

    abstract T createHolder(View view);

    /**
     * Subclass hook that fills the holder's views with the ad. It runs after the view is attached
     * to root but while the view is still INVISIBLE.
     */
    abstract SplashAdState bind(T holder,
                                        AdModel adModel,
                                        AdBinder binder);

    /**
     * A null ad is ignored, and the previous view stays in place. The view stays INVISIBLE while
     * root is emptied and the subclass binds it, so a half-bound view is never drawn. It is made
     * visible before host.onAdShow, which with the host's default method starts the skip
     * countdown.
     */
    public final void bind(AdModel adModel, AdBinder binder, ViewGroup root) {
        AdLogger.log("SplashAd : showAdView " + adModel);
        if (adModel == null) return;
        this.adModel = adModel;
        this.listener = binder;
        View view = createView(root);
        view.setVisibility(View.INVISIBLE);
        // Only one component view lives in root at a time, so any earlier ad view is removed here.
        root.removeAllViews();
        root.addView(view);
        holder = createHolder(view);
        // With a null binder nothing is bound, yet the view is still shown and onAdShow still
        // fires. The returned state is discarded.
        if (binder != null) bind(holder, adModel, binder);
        view.setVisibility(View.VISIBLE);
        host.onAdShow();
    }

    /**
     * Passes a state change for the ad to the host. With the host's default methods it reaches
     * onAdDataReady.
     */
    final void notifyAdEvent(AdModel adModel, SplashAdState state) {
        host.onAdEvent(adModel, state);
    }

    private SplashAdHostWrapper getHost() {
        return host;
    }

    /**
     * All screen sizes and resources in this class come from this global context, not from the
     * bound view.
     */
    private static Context getContext() {
        return XmAdSdk.InstanceHolder.get().context;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Same as the blur variant with blur off. Modes other than -1 and -2 that don't take the
     * default layout therefore always go through fitViewToImage.
     */
    final void setBitmapToImage(Bitmap bitmap, AdModel adModel, ImageView image) {
        setBitmapToImageWithBlur(bitmap, adModel, image, false);
    }


    /**
     * A null bitmap, image or ad, or a bitmap of height 0, changes nothing. Ads that pass
     * AdValidator.isValidAd, or are special splash ads, skip the sizing and get
     * applyDefaultLayout. Other ads are sized by verticalDisplayType and displayMode.
     */
    final void setBitmapToImageWithBlur(Bitmap bitmap, AdModel adModel, ImageView image, boolean blur) {
        if (bitmap == null || image == null || bitmap.getHeight() == 0 || adModel == null) return;

        boolean useDefaultLayout = AdValidator.isValidAd(adModel) || SplashViewUtils.isSpecialSplashAd(adModel);
        int value = adModel.displayMode;

        // setBlurredBackground sets the bitmap itself, so the setImageBitmap at the end is reached
        // only on the else branch.
        if (adModel.verticalDisplayType == 1) {
            setBlurredBackground(bitmap, image);
        } else {
            // Modes -1 and -2 compute the same full-width layout. They differ only in how the
            // bitmap is drawn: FIT_XY for -1, a width-fitting matrix for -2.
            if (value == -1 || value == -2) {
                if (value == -1) {
                    if (!useDefaultLayout) {
                        // full screen width, image anchored to the top via the bottom margin
                        int width = AppUtil.getScreenWidth(getContext());
                        ViewGroup.LayoutParams params = image.getLayoutParams();
                        params.width = width;
                        // Example: screen 1080x2340 at density 3 and a 750x1000 bitmap. The factor
                        // is 1.44 and the height is 1440. getAvailableHeight gives 2340 - 360 =
                        // 1980, so the height stays 1440 and bottomMargin becomes 900.
                        float factor = width * 1f / (bitmap.getWidth());
                        int height = (int) (factor * (bitmap.getHeight()));
                        int maxImageHeight = getAvailableHeight();
                        if (height > maxImageHeight) {
                            height = maxImageHeight;
                        }
                        // The computed height is applied only through bottomMargin, because
                        // params.height is not set. Without margin params no height is applied and
                        // no offset is reported.
                        boolean isMargin = params instanceof ViewGroup.MarginLayoutParams;
                        if (isMargin) {
                            ((ViewGroup.MarginLayoutParams) params).bottomMargin = AppUtil.getScreenHeight(getContext()) - height;
                        }
                        image.setLayoutParams(params);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (isMargin) {
                            int marginBottom = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                            host.onBottomOffsetChanged(marginBottom);
                        }
                    } else {
                        applyDefaultLayout(image, adModel);
                    }

                } else {
                    if (!useDefaultLayout) {
                        // same layout as above, but the bitmap is scaled to the width by a matrix
                        int width = AppUtil.getScreenWidth(getContext());
                        ViewGroup.LayoutParams params = image.getLayoutParams();
                        params.width = width;
                        float factor = width * 1f / (bitmap.getWidth());
                        int height = (int) (factor * (bitmap.getHeight()));
                        int maxImageHeight = getAvailableHeight();
                        if (height > maxImageHeight) {
                            height = maxImageHeight;
                        }
                        boolean isMargin = params instanceof ViewGroup.MarginLayoutParams;
                        if (isMargin) {
                            ((ViewGroup.MarginLayoutParams) params).bottomMargin = AppUtil.getScreenHeight(getContext()) - height;
                        }
                        image.setLayoutParams(params);
                        // MATRIX keeps the bitmap's aspect ratio: it is scaled to the view width
                        // and drawn from the top-left. Any part taller than the view is cut off at
                        // the bottom.
                        image.setScaleType(ImageView.ScaleType.MATRIX);
                        float scale = (float) params.width / bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        matrix.postTranslate(0f, 0f);
                        image.setImageMatrix(matrix);
                        if (isMargin) {
                            int marginBottom = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                            host.onBottomOffsetChanged(marginBottom);
                        }
                    } else {
                        applyDefaultLayout(image, adModel);
                    }

                }
            } else {
                if (useDefaultLayout) {
                    applyDefaultLayout(image, adModel);
                } else {
                    if (blur) {
                        // Blur is used only when the bitmap's shape is far enough from the content
                        // area's shape. Otherwise the plain fitted layout is used, the same as
                        // with blur off.
                        if (shouldBlur(bitmap, image)) {
                            long start = System.currentTimeMillis();
                            blurBackground(bitmap, image);
                            AdLogger.log("BaseSplashAdComponent.setBitmapToImage blur模糊的时间是=" + (System.currentTimeMillis() - start));
                            // The bitmap keeps its aspect ratio inside the view sized by
                            // blurBackground, and the blurred copy fills the space around it.
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            fitViewToImage(width, height, image);
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    } else {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        fitViewToImage(width, height, image);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }
            // Reached on every path under this branch, the default layout included.
            image.setImageBitmap(bitmap);
        }
    }

    /**
     * A blurred copy of the bitmap becomes the view's background, and the bitmap is drawn centered
     * on top at its own aspect ratio. The view's size is left as it is, and an offset of 0 is
     * reported.
     */
    private void setBlurredBackground(Bitmap bitmap, ImageView view) {
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), BlurUtil.blur(getContext(), bitmap, 20));
        view.setBackground(drawable);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        host.onBottomOffsetChanged(0);
        view.setImageBitmap(bitmap);
    }

    /**
     * Screen height minus SPLASH_BOTTOM_DP in pixels. This is the height cap for displayMode -1
     * and -2.
     */
    private static int getAvailableHeight() {
        return AppUtil.getScreenHeight(getContext()) - CollectionUtils.dp2px(getContext(), SPLASH_BOTTOM_DP);
    }

    /**
     * Only special splash ads reach here without passing isValidAd. For those, the image is
     * stretched to fill its parent with no bottom margin, while valid ads keep their layout
     * params. Either way the image gets a white background and FIT_XY, and its current bottom
     * margin, when it has margin params, is reported as the offset.
     */
    private void applyDefaultLayout(ImageView image, AdModel adModel) {
        if (image == null) return;
        boolean invalidAd = !AdValidator.isValidAd(adModel);
        if (invalidAd) {
            ViewGroup.LayoutParams p = image.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (p instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) p).bottomMargin = 0;
            }
            image.setLayoutParams(p);
        }
        image.setBackgroundColor(Color.parseColor("#ffffff"));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            host.onBottomOffsetChanged(marginBottom);
        }
    }

    /**
     * Sizes the view to the full screen width and the bitmap's aspect height, then reports the
     * space under it as the offset, capped at MAX_IMAGE_HEIGHT_DP. Example at 1080x2340, density
     * 3, with a 750x1000 bitmap: the height is 1440 and the gap is 900, but only 720 is reported.
     */
    final void fitViewToImage(int width, int height, View view) {
        if (view == null) return;
        int paddingBottom;
        int windowHeight = AppUtil.getScreenHeight(getContext());
        int windowWidth = AppUtil.getScreenWidth(getContext());
        int defaultHeight = (int) ((windowWidth * 1.0f / width) * height);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params the view is not resized and no offset is reported.
        if (lp == null) return;

        int maxContentHeight = windowHeight - CollectionUtils.dp2px(getContext(), MIN_GAP_DP);
        int maxImageHeight = CollectionUtils.dp2px(getContext(), MAX_IMAGE_HEIGHT_DP);

        // Example on the same screen: a 750x2000 bitmap would be 2880 px high, so it is cut to
        // 2340 - 165 = 2175. That leaves a gap of 165, which is under the cap and is reported as
        // it is.
        if (maxContentHeight <= defaultHeight) {
            defaultHeight = maxContentHeight;
        }
        lp.width = windowWidth;
        lp.height = defaultHeight;
        view.setLayoutParams(lp);

        int gap = windowHeight - defaultHeight;
        if (gap > maxImageHeight) {
            paddingBottom = maxImageHeight;
        } else {
            paddingBottom = gap;
        }
        host.onBottomOffsetChanged(paddingBottom);
    }

    /**
     * True when the bitmap's height/width ratio differs from the content area's ratio by more than
     * a tolerance. The content area is the screen height minus SPLASH_BOTTOM_DP, over the screen
     * width. The tolerance is splashMaxScaleDistanceNegative (default 0.1) when the image is
     * taller and splashMaxScaleDistance (default 0.17) when it is wider. Example at 1080x2340,
     * density 3: the content ratio is 1980/1080 = 1.83. A 1080x1920 bitmap (1.78) gives false, and
     * a square one (1.0) gives true.
     */
    private static boolean shouldBlur(Bitmap bitmap, ImageView image) {
        if (image != null && bitmap != null) {
            boolean maxScaleEnable = ConfigManager.getInstance().getBoolean("splashMaxScaleDistanceEnable", true);
            if (!maxScaleEnable) return false;
            int windowHeight = AppUtil.getScreenHeight(getContext());
            int windowWidth = AppUtil.getScreenWidth(getContext());
            int scaleImageWidth = bitmap.getWidth();
            int scaleImageHeight = bitmap.getHeight();
            // Any zero dimension gives false, which also keeps both ratio divisions away from
            // zero.
            if (windowHeight != 0 && windowWidth != 0 && scaleImageWidth != 0 && scaleImageHeight != 0) {
                int defaultContentHeight = windowHeight - CollectionUtils.dp2px(getContext(), SPLASH_BOTTOM_DP);
                float maxScreenRatio = defaultContentHeight * 1.0f / windowWidth;
                float scaleImageRatio = scaleImageHeight * 1.0f / scaleImageWidth;
                float scaleAbsValue = scaleImageRatio - maxScreenRatio;
                float maxScaleValue;
                if (scaleAbsValue > 0) {
                    maxScaleValue = ConfigManager.getInstance().getFloat("splashMaxScaleDistanceNegative", 0.1f);
                    AdLogger.log("BaseSplashAdComponent : negative " + "maxScaleValue=" + maxScaleValue + "   "
                            + "scaleAbsValue=" + scaleAbsValue);
                    if (scaleAbsValue <= maxScaleValue) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    maxScaleValue = ConfigManager.getInstance().getFloat("splashMaxScaleDistance", 0.17f);
                    scaleAbsValue = maxScreenRatio - scaleImageRatio;
                    AdLogger.log("BaseSplashAdComponent : " + "maxScaleValue=" + maxScaleValue + "   " + "scaleAbsValue=" + scaleAbsValue);
                    if (scaleAbsValue <= maxScaleValue) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sizes the view to the screen width by the screen height minus SPLASH_BOTTOM_DP, with a
     * blurred copy of the bitmap as its background. The full SPLASH_BOTTOM_DP in pixels is
     * reported as the offset, even when the view has no layout params.
     */
    private void blurBackground(Bitmap bitmap, ImageView imageView) {
        int windowWidth = AppUtil.getScreenWidth(getContext());
        int paddingBottom = CollectionUtils.dp2px(getContext(), SPLASH_BOTTOM_DP);
        int height = AppUtil.getScreenHeight(getContext()) - paddingBottom;
        Bitmap blur = BlurUtil.blur(getContext(), bitmap, 15);
        BitmapDrawable drawable = new BitmapDrawable(blur);
        imageView.setBackground(drawable);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            lp.width = windowWidth;
            lp.height = height;
            imageView.setLayoutParams(lp);
        }
        host.onBottomOffsetChanged(paddingBottom);
    }
}
