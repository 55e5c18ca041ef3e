/*
 * Wraps a LocalTemplateWebView created in code, so that web view is the wrapper's only child as
 * built here. Lifecycle, data, listener and selection calls are forwarded to the child after an
 * instanceof check, which also turns them into no-ops if the child is missing. Background,
 * fading-edge and scroll-bar settings are redirected to the child as well.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LocalTemplateWebViewWrapper extends FrameLayout {

    private View mContentView;

    private boolean mIsSysWebView;

    public LocalTemplateWebViewWrapper(Context context) {
        super(context);
        init();
    }

    public LocalTemplateWebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalTemplateWebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The child spans the width and wraps its height, which LocalTemplateWebView's onMeasure
        // lets grow to the full content height.
        mContentView = new LocalTemplateWebView(getContext());
        addView(mContentView,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return mContentView;
    }

    public void onResume() {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.onResume();
        }
    }

    public void onPause() {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.onPause();
        }
    }

    public void destroy() {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.destroy();
        }
    }

    public void setURLClickListener(RichWebView.URLClickListener listener) {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.setURLClickListener(listener);
        }
    }

    public void setData(String content) {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.setData(content);
        }
    }

    public void enableSelectCopy() {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.enableSelectCopy();
        }
    }

    public void addSelectAction(boolean addShare, IShareSelectListener listener) {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            webView.addSelectAction(addShare, listener);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color is applied to both the child and the wrapper itself.
        setWebViewBackgroundColor(color);
        super.setBackgroundColor(color);
    }

    public void setWebViewBackgroundColor(int color) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(color);
        }
    }

    public int getContentHeight() {
        if (mContentView instanceof LocalTemplateWebView) {
            LocalTemplateWebView webView = (LocalTemplateWebView) mContentView;
            // getContentHeight is in CSS pixels, and multiplying by the current scale gives view
            // pixels: 400 at scale 2.0 returns 800. The cast drops fractions, and 0 is returned
            // when the child is not a LocalTemplateWebView.
            return (int) (webView.getContentHeight() * webView.getScale());
        }
        return 0;
    }

    @Override
    public void setFadingEdgeLength(int length) {
        // This and the next two overrides apply the setting only to the child, leaving the
        // wrapper's own fading-edge and scroll-bar values unchanged.
        mContentView.setFadingEdgeLength(length);
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        mContentView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        mContentView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    /**
     * Receives the selected text, cut to at most 300 characters by
     * LocalTemplateWebView.addSelectAction.
     */
    public interface IShareSelectListener {
        void onShareSelect(String content);
    }
}
