/*
 * Renders a picture feed ad into a host ViewGroup, reusing an inflated layout when one is present
 * and otherwise inflating a new one in place of the parent's children. bindAd looks up the child
 * views and sets the ad mark or a source tag, the title, the action button and the close button.
 * It then loads the cover through the SDK image source. When the cover arrives as a bitmap, a
 * blurred copy is made off the main thread and set as the background behind it. The cover URL is
 * kept in a view tag, so a rebind with the same cover is skipped and late results for an older
 * cover are discarded.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.feed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.base.util.BitmapUtil;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdSourceFromView;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;

import java.util.ArrayList;
import java.util.List;

public final class PictureFeedView extends BaseFeedView {

    private XmNativeAdContainer adContainer;
    /**
     * Package-visible; the only view getClickViews returns.
     */
    ViewGroup rootLayout;
    /**
     * Shows the default, error or blurred background behind the cover.
     */
    View bgContainer;
    private ImageView markImage;
    private ImageView coverImage;
    private TextView titleText;
    private AdActionBtnViewForSDK actionBtn;
    private ImageView closeImage;
    private AdSourceFromView sourceFromView;


    @Override
    public void bindAd(final ViewGroup parentView,
                              IExpressFeedAd.IExpressAdInteractionListener interactionListener, IFeedAd feedAd,
                              final AdModel ad, final NativeAdBase nativeAd) {

        // root stays null when a fresh layout is inflated, and the skip check further down relies
        // on that to load the cover for every new layout.
        final View root = parentView.findViewById(ResourceUtil.getId(context, "xm_ad_recommend_horizontal_picture_lay"));
        View picView = root;
        if(root == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater = InflaterUtil.wrapInflater(inflater);
            int layoutId = ResourceUtil.getLayoutId(context, "xm_ad_recommend_horizontal_picture");
            picView = inflater.inflate(layoutId, null, false);
            parentView.removeAllViews();
            parentView.addView(picView);
        }

        adContainer = picView.findViewById(ResourceUtil.getId(context, "xm_ad_recommend_horizontal_picture_lay"));
        rootLayout = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_root_lay"));
        bgContainer = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_bg_container"));
        markImage = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_mark"));
        coverImage = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_cover"));
        titleText = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_title"));
        actionBtn = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_action_btn"));
        closeImage = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_close"));
        sourceFromView = picView.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_source_from"));

        nativeAd.setAdMark(markImage, -1);
        //设置来源
        if(AdValidator.isValidAd(ad)){
            sourceFromView.setVisibility(View.GONE);
        } else {
            boolean sourceTagShown  = sourceFromView.bindAdSourceWithTag(ad, "home_biserial_feed");
            if(sourceTagShown){
                //显示来源标签时隐藏广告标签
                markImage.setVisibility(View.GONE);
            }
        }

        titleText.setText(nativeAd.getTitle());
        actionBtn.bindAction(ad, nativeAd);


        setCloseListener(closeImage, interactionListener, feedAd, ad, null);

        //接入自渲染，数据赋值
        bindActionButton(nativeAd);

        //同一个广告的封面已在显示时，无需再赋值
        if(root != null && nativeAd != null && !AdValidator.isValidAd(ad) &&
                coverImage.getDrawable() != null
                && isShowingUrl(coverImage, nativeAd.getCover())) {
            // Skips reloading when the layout was reused, isValidAd rejects the ad, a cover is
            // already drawn and the tag holds this ad's cover URL. The background then keeps its
            // current drawable.
            return;
        }

        //加载图片
        final IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();

        // The old drawable is cleared and the default background set, so the previous ad's image
        // does not show while the new one loads.
        coverImage.setImageDrawable(null);
        bgContainer.setBackgroundResource(ResourceUtil.getDrawableId(context, "xm_ad_default_cover"));

        // The tag is written before loading, so the isShowingUrl checks here and in the blur
        // callback compare against the cover this bind requested.
        coverImage.setTag(ResourceUtil.getId(context, "xm_ad_img_showing_url"), nativeAd.getCover());

        imageSource.displayImage(nativeAd.getCover(),
                coverImage, null,
                new IImageSource.ISourceDisplayCallBack() {
                    @Override
                    public void onResponse(String url, Drawable drawable) {
                        // A null drawable means no image, so the error background replaces the
                        // default.
                        if (drawable == null) {
                            bgContainer.setBackgroundResource(
                                    ResourceUtil.getDrawableId(context, "xm_ad_error_bg"));
                            return;
                        }
                        // Only bitmap drawables get a blurred background; for any other drawable
                        // the default background stays.
                        if (drawable instanceof BitmapDrawable) {
                            final Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                            bgContainer.setBackgroundDrawable(null);
                            // Blurring with radius 30 runs in doInBackground, and the result is
                            // applied in onPostExecute.
                            new AsyncTask<Void, Object, Bitmap>() {
                                @Override
                                protected Bitmap doInBackground(Void[] params) {
                                    return blur();
                                }

                                @Override
                                protected void onPostExecute(Bitmap result) {
                                    applyBackground(result);
                                }

                                private Bitmap blur() {
                                    return BitmapUtil.blur(context, sourceBitmap, 30);
                                }

                                private void applyBackground(Bitmap result) {
                                    // If the view was rebound to another cover during blurring,
                                    // the tag no longer matches and the stale blur is dropped; a
                                    // null blur result is dropped too.
                                    if (result != null
                                            && isShowingUrl(coverImage, nativeAd.getCover())) {
                                        bgContainer.setBackgroundDrawable(
                                                new BitmapDrawable(result));
                                    }
                                }
                            }.execute();
                        }
                    }
                });
    }

    @Override
    public XmNativeAdContainer getAdContainer() {
        return adContainer;
    }

    /**
     * Binds the action button from the native ad alone; bindAd calls it after bindAction(ad,
     * nativeAd), and bindNativeAd reuses it.
     */
    private void bindActionButton(INativeAd nativeAd) {
        actionBtn.bindAction(nativeAd);
    }

    /**
     * Repeats bindAd's id lookups without binding any data or listeners.
     */
    private void bindViews(View view) {
        adContainer = view.findViewById(ResourceUtil.getId(context, "xm_ad_recommend_horizontal_picture_lay"));
        rootLayout = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_root_lay"));
        bgContainer = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_bg_container"));
        markImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_mark"));
        coverImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_cover"));
        titleText = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_title"));
        actionBtn = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_action_btn"));
        closeImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_close"));
        sourceFromView = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_source_from"));
    }

    @Override
    public void bindNativeAd(INativeAd nativeAd) {
        bindActionButton(nativeAd);
    }

    /**
     * Returns a new one-element list on each call, holding null until bindAd has run.
     */
    @Override
    public List<View> getClickViews() {
        return new ArrayList<View>(){
            {
                add(rootLayout);
            }
        };
    }
}
