/*
 * A full-area error panel for the hybrid view. It inflates its layout by resource name and chooses
 * a day or night background from the context's uiMode. show and hide switch it between VISIBLE and
 * GONE, and errorShown mirrors that. Tapping the error container runs the retry listener if one is
 * set; otherwise it reloads the host hybrid view.
 */
package com.ximalaya.ting.android.adsdk.hybridview.imp;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.hybridview.AdSdkContext;
import com.ximalaya.ting.android.adsdk.hybridview.view.ErrorView;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

public class DefaultErrorView extends LinearLayout implements View.OnClickListener, ErrorView {
    private View.OnClickListener clickListener;
    private boolean errorShown;
    private HybridView host;
    private TextView messageView;
    private View.OnClickListener retryListener;
    /**
     * Starts from the SDK debug flag and can be overridden through setShowErrorInfo.
     */
    private boolean showErrorInfo = AdSdkContext.isDebugEnabled();

    public DefaultErrorView(Context context, HybridView hybridView) {
        super(context);
        this.host = hybridView;
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        InflaterUtil.wrap(LayoutInflater.from(getContext())).inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_view_hybrid_error"), this);
        // Pick the background matching the night mode of the given context
        boolean darkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        setBackgroundResource(ResourceUtil.getDrawableId(getContext(), darkMode ? "component_background_dark" : "component_background"));
        this.messageView = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_error_msg"));
        // Only the error container reacts to taps, not the whole panel.
        findViewById(ResourceUtil.getId(getContext(), "error_container")).setOnClickListener(this::onClick);
    }

    public void setShowErrorInfo(boolean showErrorInfo) {
        this.showErrorInfo = showErrorInfo;
    }

    @Override
    public void onClick(View view) {
        // A retry listener takes priority over the default reload; with neither one set, a tap
        // does nothing.
        if (this.retryListener != null) {
            this.retryListener.onClick(view);
        } else if (this.host != null) {
            this.host.reload();
        }
    }

    @Override
    public final boolean isErrorShown() {
        return this.errorShown;
    }

    @Override
    public final void show() {
        // isErrorShown reads this flag rather than getVisibility, so visibility changed directly
        // without show or hide would leave the two out of step.
        this.errorShown = true;
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void hide() {
        this.errorShown = false;
        setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
