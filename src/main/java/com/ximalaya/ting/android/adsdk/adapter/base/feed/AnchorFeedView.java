/*
 * Renders a feed ad for an album and its broadcaster into a host ViewGroup, reusing an already
 * inflated layout when the parent holds one. bindAd looks up every child view and first hides the
 * optional score, count and recommendation texts. It then fills the cover, avatar, corner mark,
 * names and those texts from the ad's album info through the SDK image source. Taps on the avatar
 * or name open a page for the broadcaster's uid, or fall back to clicking rootLayout, the one view
 * getClickViews hands out. The close button is wired through the base class's setCloseListener.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.feedad.IAlbumAdInfo;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.helper.AdModelConverter;

import java.util.ArrayList;
import java.util.List;

public final class AnchorFeedView extends BaseFeedView {

    /**
     * Looked up again on every bindAd and returned by getAdContainer, so it is null until the
     * first bind.
     */
    private XmNativeAdContainer anchorContainer;
    /**
     * Package-visible. It is the only view getClickViews returns, and the view openBroadcaster
     * clicks when the album has no uid.
     */
    ViewGroup rootLayout;
    //大V标签
    private ImageView anchorTagImage;
    //广告标签
    private ImageView markImage;
    //专辑封面
    private ImageView coverImage;
    //主播头像
    private ImageView anchorImage;
    //主播姓名
    private TextView anchorNameText;
    //收藏数
    private TextView collectNumText;
    //专辑名称
    private TextView titleText;
    //推荐语
    private TextView recommendDescText;
    //评分
    private TextView anchorScoreText;
    //关闭或不喜欢按钮
    private ImageView closeImage;


    @Override
    public void bindAd(final ViewGroup parentView,
                          IExpressFeedAd.IExpressAdInteractionListener interactionListener, IFeedAd feedAd,
                          final AdModel ad, final NativeAdBase nativeAd) {
        // If the parent already contains the anchor layout, that layout is reused as root.
        // Otherwise a fresh layout is inflated and replaces everything in the parent, which drops
        // views left by another template.
        View root = parentView.findViewById(ResourceUtil.getId(context, "xm_ad_recommend_anchor_lay"));
        if(root == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater = InflaterUtil.wrapInflater(inflater);
            int layoutId = ResourceUtil.getLayoutId(context, "xm_ad_recommend_anchor");
            root = inflater.inflate(layoutId, null, false);
            parentView.removeAllViews();
            parentView.addView(root);
        }

        anchorContainer = root.findViewById(ResourceUtil.getId(context, "xm_ad_recommend_anchor_lay"));
        rootLayout = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_root_lay"));
        anchorTagImage = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_tag"));
        markImage = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_mark"));
        coverImage = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_cover"));
        anchorImage = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_image"));
        anchorNameText = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_name"));
        collectNumText = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_collect_num"));
        titleText = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_title"));
        recommendDescText = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_recommend_desc"));
        anchorScoreText = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_score"));
        closeImage = root.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_close"));
        //初始时评分及收听数不显示，等后续填充了数据后再修改显隐藏
        anchorScoreText.setVisibility(View.GONE);
        collectNumText.setVisibility(View.GONE);
        recommendDescText.setVisibility(View.GONE);
        //视图层相关赋值
        IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
        // Without an image source nothing below runs: texts keep their old values, the optional
        // fields stay hidden, and no click or close listeners are set on this bind.
        if(imageSource == null) {
            return;
        }
        // Album info is used without a null check, so this template expects an ad that carries
        // album data.
        final IAlbumAdInfo albumAdInfo = ad.getAlbumAdInfo();
        IImageSource.Options options;
        // The cover is requested square at half the screen width, for example 540 by 540 on a
        // 1080-pixel-wide screen, with a placeholder while loading and a separate drawable on
        // error.
        options = new IImageSource.Options.Builder()
                .defaultImageSource(ResourceUtil.getDrawableId(context, "xm_ad_host_default_album"))
                .errorResId(ResourceUtil.getDrawableId(context, "xm_ad_error_bg"))
                .targetWidth(AppUtil.getScreenWidth(context) / 2)
                .targetHeight(AppUtil.getScreenWidth(context) / 2)
                .build();
        imageSource.displayImage(albumAdInfo.getCover(), coverImage, options, null);
        imageSource.displayImage(albumAdInfo.getAlbumCornerMark(), anchorTagImage, null, null);
        IImageSource.Options anchorOptions = new IImageSource.Options.Builder()
                .defaultImageSource(ResourceUtil.getDrawableId(context, "xm_ad_host_default_avatar_210"))
                .build();
        imageSource.displayImage(albumAdInfo.getBroadcasterAvata(), anchorImage, anchorOptions, null);
        nativeAd.setAdMark(markImage, -1);
        anchorNameText.setText(albumAdInfo.getBroadcasterName());
        titleText.setText(albumAdInfo.getTitle());
        if(!TextUtils.isEmpty(albumAdInfo.getRecommendTags())){
            recommendDescText.setVisibility(View.VISIBLE);
            recommendDescText.setText(albumAdInfo.getRecommendTags());
        }
        if(!TextUtils.isEmpty(albumAdInfo.getEvaluateScore())){
            anchorScoreText.setText(albumAdInfo.getEvaluateScore());
            anchorScoreText.setVisibility(View.VISIBLE);
        }
        // The subscribe count is shown only when it parses as a long. A value such as "12k"
        // throws, is logged and leaves the count hidden, yet the name is still laid out as if the
        // count were there.
        if(!TextUtils.isEmpty(albumAdInfo.getSubscribleCount())){
            try{
                long count = Long.parseLong(albumAdInfo.getSubscribleCount());
                //格式化数量
                collectNumText.setVisibility(View.VISIBLE);
                collectNumText.setText(formatCount(count));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            layoutAnchorName(true);
        } else {
            layoutAnchorName(false);
        }

        // No CloseCallback is passed, so closing only notifies feedAd and the interaction
        // listener.
        setCloseListener(closeImage, interactionListener, feedAd, ad, null);

        // Avatar and name share the same handler. Each bind replaces the previous listeners, so
        // they refer to the latest album and ad.
        anchorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBroadcaster(albumAdInfo, ad);
            }
        });
        anchorNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBroadcaster(albumAdInfo, ad);
            }
        });
    }

    @Override
    public XmNativeAdContainer getAdContainer() {
        return anchorContainer;
    }

    /**
     * Only the uid path reports the click, with the uid attached. The fallback relies on whatever
     * listener is attached to rootLayout, which this class does not set.
     */
    private void openBroadcaster(IAlbumAdInfo albumAdInfo, AdModel ad) {
        String uid = albumAdInfo.getUid();
        if(!TextUtils.isEmpty(uid)){
            String url = "iting://open?msg_type=12&uid=" +uid;
            AdClickHandler.openHybridPage(url, AdModelConverter.toAdapterModel(ad));
            AdEventDispatcher.SingletonHolder.getInstance().onAdClick(ad, uid);
        } else {
            rootLayout.callOnClick();
        }
    }

    /**
     * Both branches add one rule and remove the other because the params object persists on a
     * reused view. With a count, the name ends left of collectNumText; without one, it may extend
     * to the parent's right edge.
     */
    private void layoutAnchorName(boolean hasRightWidget) {
        //设置anchorNameText的长度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorNameText.getLayoutParams();
        if(hasRightWidget){
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.LEFT_OF, collectNumText.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.LEFT_OF);
        }
        anchorNameText.setLayoutParams(params);
    }

    /**
     * Counts below 10000 come back as plain digits, negatives included. Up to 99,999,999 they are
     * shown in 万 with one decimal, and above that in 亿. For example 12345 → 12 → "1.2万", 20000 →
     * 20 → "2万", 99,999,999 → 99999 → "9999.9万", 123,456,789 → 12 → "1.2亿". Division truncates, so
     * 19,999 becomes "1.9万".
     */
    private static String formatCount(long count) {
        String wan = "万", yi = "亿";
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count / 10000 < 10000) {
            return formatScaled(count / 1000L, wan);
        }
        return formatScaled(count / 10000 / 1000, yi);
    }

    /**
     * Treats scale as tenths of the unit. A trailing zero drops the decimal, so 30 → "3";
     * otherwise a point goes before the last digit, so 125 → "12.5". Callers pass at least 10, so
     * a digit always precedes the point; a single-digit scale would yield ".5".
     */
    private static String formatScaled(long scale, String unit) {
        String number;
        StringBuilder builder;
        if (scale % 10 == 0) {
            number = String.valueOf(scale / 10);
            builder = new StringBuilder(number.length() + unit.length());
            builder.append(number);
            builder.append(unit);
            return builder.toString();
        }
        number = String.valueOf(scale);
        final int position = number.length() - 1;
        builder = new StringBuilder(number.length() + unit.length() + 1);
        builder.append(number.substring(0, position));
        builder.append(".");
        builder.append(number.substring(position, number.length()));
        builder.append(unit);
        return builder.toString();
    }

    /**
     * Repeats bindAd's id lookups and hides the optional texts, but binds no data or listeners.
     */
    private void bindViews(View view) {
        anchorContainer = view.findViewById(ResourceUtil.getId(context, "xm_ad_recommend_anchor_lay"));
        rootLayout = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_root_lay"));
        anchorTagImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_tag"));
        markImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_mark"));
        coverImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_cover"));
        anchorImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_image"));
        anchorNameText = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_name"));
        collectNumText = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_collect_num"));
        titleText = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_title"));
        recommendDescText = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_recommend_desc"));
        anchorScoreText = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_anchor_score"));
        closeImage = view.findViewById(ResourceUtil.getId(context, "xm_ad_main_ad_close"));
        hideOptionalTexts();
    }

    /**
     * These are the fields bindAd shows again only when the ad supplies a non-empty value.
     */
    private void hideOptionalTexts(){
        anchorScoreText.setVisibility(View.GONE);
        collectNumText.setVisibility(View.GONE);
        recommendDescText.setVisibility(View.GONE);
    }


    /**
     * This template takes all of its data in bindAd, so nothing is bound here.
     */
    @Override
    public void bindNativeAd(INativeAd nativeAd) {
        return;
    }

    /**
     * Builds a new one-element list on each call; the element is null before the first bindAd.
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
