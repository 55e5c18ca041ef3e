/*
 * Shows where an ad came from as a small badge inside a FrameLayout, either as a text label or as
 * a remote image. bindAdSourceWithTag is the entry point: it hands the model's source string and
 * type to applySource, which builds the TextView or ImageView it needs through ensureTextView or
 * ensureImageView and hides the other one. The scene string changes the styling. "find_native"
 * uses a top-left-corner background, "loading" draws a downloaded image beside a text label, and
 * any other scene uses the bottom-right background. Image sizing happens later, in image-source
 * callbacks that write back into the two child fields.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public class AdSourceFromView extends FrameLayout {
    /**
     * Each child is created on first need and then reused. Either one may still be null while the
     * other is in use, so code that hides the other one checks for null first.
     */
    private TextView sourceTextView;
    private ImageView sourceImageView;

    public AdSourceFromView(Context context) {
        super(context);
    }

    public AdSourceFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSourceFromView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null scene matches neither "loading" nor "find_native", so it gets the default styling.
     */
    private boolean showSource(AdModel adModel) {
        return bindAdSourceWithTag(adModel, null);
    }

    /**
     * Creates the ImageView only once, with an 8dp fixed height and wrap-content width. The
     * container background and the image margins are reset on every call, so a later call with
     * another scene restyles an existing image.
     */
    private void ensureImageView(String scene) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        boolean findNativeScene = "find_native".equals(scene);
        if (this.sourceImageView == null) {
            this.sourceImageView = new ImageView(getContext());
            this.sourceImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CollectionUtils.dp2px(getContext(), 8.0f)));
            addView(this.sourceImageView);
        }
        if (!findNativeScene) {
            setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_source_from_bottom_right_corner"));
        } else {
            setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_source_from_top_left_corner"));
        }
        ViewGroup.LayoutParams layoutParams = this.sourceImageView.getLayoutParams();
        // The params set in this method are FrameLayout.LayoutParams, which extend
        // MarginLayoutParams, so this branch holds for the image built here.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = null;
        }
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = findNativeScene ? CollectionUtils.dp2px(getContext(), 2.0f) : 0;
            // Outside the native scene the left margin is a raw 2 pixels, not converted from dp.
            marginLayoutParams.leftMargin = findNativeScene ? CollectionUtils.dp2px(getContext(), 4.0f) : 2;
        }
    }

    /**
     * A null model hides the whole badge and returns false. Otherwise the result is whatever
     * applySource returns for the model's sourceFrom and sourceFromType.
     */
    public final boolean bindAdSourceWithTag(AdModel adModel, String scene) {
        if (adModel == null) {
            setVisibility(GONE);
            return false;
        }
        return applySource(adModel.sourceFrom, adModel.sourceFromType, scene);
    }

    // sourceType 1 shows the source as text, 2 loads it as an image
    private boolean applySource(String source, int sourceType, final String scene) {
        // Returns false only for an empty or null source. Every other path returns whether the
        // scene is "loading", so the result reports the scene rather than whether anything became
        // visible. A type such as 3 leaves visibility untouched and still returns true for
        // "loading".
        final boolean loadingScene = "loading".equals(scene);
        if (TextUtils.isEmpty(source)) {
            setVisibility(GONE);
            return false;
        } else if (sourceType != 1) {
            if (sourceType == 2) {
                // In the loading scene the image is fetched as a drawable and drawn to the left of
                // a text label, not shown in the ImageView.
                if (loadingScene) {
                    IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
                    if (imageSource != null) {
                        imageSource.downloadImage(source, new IImageSource.ISourceDisplayCallBack() {
                            @Override
                            public final void onResponse(String url, Drawable drawable) {
                                // The text view is built inside the callback, so it gets
                                // loading-scene styling only if it did not already exist.
                                AdSourceFromView.this.ensureTextView(scene);
                                if (drawable != null) {
                                    int padding = CollectionUtils.dp2px(AdSourceFromView.this.getContext(), 1.0f);
                                    // Scales the drawable to an 8dp height, keeps its aspect ratio
                                    // and shifts it right by a 1dp pad. For example, a 40x20
                                    // drawable with 8dp as 24px and 1dp as 3px gets bounds (3, 0,
                                    // 51, 24).
                                    drawable.setBounds(padding, 0, (int) (((drawable.getMinimumWidth() * 1.0f) / drawable.getMinimumHeight()) * CollectionUtils.dp2px(AdSourceFromView.this.getContext(), 8.0f) + padding), CollectionUtils.dp2px(AdSourceFromView.this.getContext(), 8.0f));
                                    AdSourceFromView.this.sourceTextView.setCompoundDrawablePadding(padding * 2);
                                    AdSourceFromView.this.sourceTextView.setCompoundDrawables(drawable, null, null, null);
                                }
                                // The label is set even when the drawable is null, so a failed
                                // download still shows the text alone.
                                AdSourceFromView.this.sourceTextView.setText("\u5e7f\u544a");
                                AdSourceFromView.this.sourceTextView.setVisibility(VISIBLE);
                            }
                        }, false);
                    }
                } else {
                    TextView textView = this.sourceTextView;
                    if (textView != null) {
                        textView.setVisibility(GONE);
                    }
                    ensureImageView(scene);
                    this.sourceImageView.setVisibility(VISIBLE);
                    IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
                    if (imageSource != null) {
                        imageSource.displayImage(source, this.sourceImageView, null, new IImageSource.ISourceDisplayCallBack() {
                            @Override
                            public final void onResponse(String url, Drawable drawable) {
                                // A failed load hides the whole badge, overriding the VISIBLE set
                                // further down once the callback runs.
                                if (drawable == null) {
                                    AdSourceFromView.this.setVisibility(GONE);
                                    return;
                                }
                                int height = CollectionUtils.dp2px(AdSourceFromView.this.getContext(), 8.0f);
                                // Only the width changes, to keep the aspect ratio at the fixed
                                // 8dp height. A 100x50 image at a 24px height gets a width of 48.
                                // A zero intrinsic height skips the division and keeps
                                // wrap-content.
                                if (drawable.getIntrinsicHeight() != 0) {
                                    int width = (int) (((drawable.getIntrinsicWidth() * 1.0f) / drawable.getIntrinsicHeight()) * height);
                                    ViewGroup.LayoutParams layoutParams = AdSourceFromView.this.sourceImageView.getLayoutParams();
                                    if (layoutParams != null) {
                                        layoutParams.width = width;
                                        AdSourceFromView.this.sourceImageView.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        });
                    }
                }
                // Set before any image callback returns; those callbacks may hide or resize the
                // badge afterwards.
                setVisibility(VISIBLE);
            }
            return loadingScene;
        } else {
            ImageView imageView = this.sourceImageView;
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
            ensureTextView(scene);
            this.sourceTextView.setText(source);
            this.sourceTextView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            return loadingScene;
        }
    }

    /**
     * Builds and styles the TextView only on its first call, so its padding and background follow
     * the scene of that first call. Later calls with another scene change nothing. Text is
     * translucent white at 8sp.
     */
    private void ensureTextView(String scene) {
        if (this.sourceTextView == null) {
            this.sourceTextView = new TextView(getContext());
            this.sourceTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.sourceTextView.setTextColor(Color.parseColor("#66ffffff"));
            this.sourceTextView.setTextSize(8.0f);
            this.sourceTextView.setPadding(0, 0, 0, 0);
            // Default scenes get zero padding and the bottom-right background. "loading" and
            // "find_native" get 2dp padding; "find_native" uses the top-left background and
            // "loading" a nearly transparent dark fill.
            if (!"loading".equals(scene) && !"find_native".equals(scene)) {
                int padding = CollectionUtils.dp2px(getContext(), 0.0f);
                this.sourceTextView.setPadding(padding, padding, padding, padding);
                setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_source_from_bottom_right_corner"));
            } else {
                int padding = CollectionUtils.dp2px(getContext(), 2.0f);
                this.sourceTextView.setPadding(padding, padding, padding, padding);
                if ("find_native".equals(scene)) {
                    setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_source_from_top_left_corner"));
                } else {
                    setBackgroundColor(Color.parseColor("#0d000000"));
                }
            }
            // A fresh label starts with no icon; the loading callback adds one afterwards.
            this.sourceTextView.setCompoundDrawables(null, null, null, null);
            this.sourceTextView.setCompoundDrawablePadding(0);
            addView(this.sourceTextView);
        }
    }
}
