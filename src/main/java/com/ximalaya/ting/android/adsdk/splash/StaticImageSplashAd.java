/*
 * Shows a static-image splash ad. The holder finds the image view and an optional hint stub. bind
 * draws the blurred cover image and, for template 25, inflates a tappable hint whose text colour
 * can later be changed through onChangeColor. It then reports the display through notifyAdEvent
 * and returns the shared state object.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.helper.ComponentRegistry;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class StaticImageSplashAd extends BaseSplashAdComponent implements SplashColorChangeListener {

    private TextView hintText;
    /**
     * A single state object is created per component, and every successful bind updates and
     * returns this same instance.
     */
    private SplashAdState result;

    public StaticImageSplashAd(SplashAdHostWrapper hostWrapper) {
        super(hostWrapper);
        result = new SplashAdState();
    }

    @Override
    final SplashViewHolder createHolder(View view) {
        return new StaticImageHolder(view);
    }

    @Override
    final SplashAdState bind(SplashViewHolder holder, AdModel adModel, AdBinder adBinder) {
       return bind((StaticImageHolder) holder, adModel, adBinder);
    }

    private SplashAdState bind(StaticImageHolder holder, AdModel adModel, AdBinder adBinder) {
        // Without a cover image nothing is drawn, no event is sent and null is returned instead of
        // the shared state.
        if (adBinder == null || adBinder.coverImage == null) {
            return null;
        }
        // The hint area is only set up for template 25, and only when the inflated layout actually
        // contains the hint stub.
        if (adModel != null && adModel.template == 25 && holder.hintStub != null) {
            // A ViewStub can be inflated only once, so the inflated container is kept on the
            // holder and reused when the same holder is bound again.
            if (holder.container == null) {
                holder.container = (ViewGroup) holder.hintStub.inflate();
            }
            holder.hintView = (TextView) holder.container
                    .findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_img_hint"));
            if (adModel.hintStyle != null) {
                int pinchTopMargin = adModel.hintStyle.topMargin;
                // Only a positive top margin is applied, converted from dp to pixels as top
                // padding; zero or negative values leave the padding untouched.
                if (pinchTopMargin > 0) {
                    holder.container.setPadding(0, CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context,
                            pinchTopMargin), 0, 0);
                }
            }
            // Kept so that onChangeColor can reach the hint; it is assigned only in this
            // template-25 branch.
            hintText = holder.hintView;
            SplashViewUtils.bindTextAndClick(holder.container, holder.hintView, adModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the hint area (clickable area type 2) is a click on the ad.
                    host.onAdClick(null, false, null);
                }
            }, null);
            SplashColorChangeListener colorListener = this::onChangeColor;
            // Registering under the interface's class name replaces any listener stored earlier
            // under that key.
            ComponentRegistry.Holder.instance.instances.put(SplashColorChangeListener.class.getName(), colorListener);
        }

        setBitmapToImageWithBlur(GifChecker.drawableToBitmap(adBinder.coverImage), adModel, holder.imageView, true);
        // image
        result.displayType = 0;
        // The event is sent only after the image has been set.
        notifyAdEvent(adModel, result);
        return result;
    }

    @Override
    final View createView(ViewGroup parent) {
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext())).inflate(ResourceUtil.getLayoutId(parent.getContext(), "xm_ad_splash_static_img_layout"), parent, false);
    }

    @Override
    public final void onChangeColor(String color) {
        SplashViewUtils.animateTextColor(hintText, color, false);
    }

    static final class StaticImageHolder extends SplashViewHolder {
        // 广告图片
        ImageView imageView;
        ViewStub hintStub;
        ViewGroup container;
        TextView hintView;

        public StaticImageHolder(View root) {
            super(root);
            Context context = XmAdSdk.InstanceHolder.get().context;
            // Ids are resolved against the SDK's stored context rather than the root view's
            // context.
            imageView = root.findViewById(ResourceUtil.getId(context,  "host_ad_img"));
            hintStub = root.findViewById(ResourceUtil.getId(context, "host_ad_img_hint_stub"));
        }
    }
}
