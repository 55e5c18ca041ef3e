/*
 * A loading overlay made of a progress bar and a message line. Any message or progress update
 * makes it visible and marks it as loading. hide makes it GONE only when that flag is set.
 * isShowing reports the flag rather than the view's visibility.
 */
package com.ximalaya.ting.android.adsdk.hybridview.imp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.hybridview.view.LoadingView;

public class DefaultLoadingView extends LinearLayout implements LoadingView {
    private ProgressBar progressBar;
    private boolean loading;
    private TextView messageView;

    public DefaultLoadingView(Context context) {
        super(context);
        InflaterUtil.wrap(LayoutInflater.from(getContext())).inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_view_hybrid_loading"), this);
        this.progressBar = (ProgressBar) findViewById(ResourceUtil.getId(getContext(), "loading_progressbar"));
        this.messageView = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_progress"));
    }

    private void showLoading() {
        if (!this.loading) {
            setVisibility(View.VISIBLE);
            this.loading = true;
        }
    }

    @Override
    public final void show(String message) {
        // Delegates to setMessage, which both sets the text and makes the view visible.
        setMessage(message);
    }

    @Override
    public final boolean isShowing() {
        return this.loading;
    }

    @Override
    public final void reset() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void setMessage(String message) {
        // An empty or null message clears the old text instead of keeping it.
        if (TextUtils.isEmpty(message)) {
            this.messageView.setText(null);
        } else {
            this.messageView.setText(message);
        }
        // Every update re-shows the view, so a setProgress call after hide makes the overlay
        // visible again.
        this.loading = true;
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void setProgress(int progress, String message) {
        // The value goes to the bar as is, within the bar's own max, before the message is
        // applied.
        this.progressBar.setProgress(progress);
        setMessage(message);
    }

    @Override
    public final void hide() {
        // Acts only when the loading flag is set, so repeated hide calls are harmless.
        if (this.loading) {
            setVisibility(View.GONE);
            this.loading = false;
        }
    }
}
