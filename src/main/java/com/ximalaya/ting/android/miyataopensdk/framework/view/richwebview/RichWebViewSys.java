/*
 * Renders an HTML fragment in a WebView, inside a page whose CSS is built from the given
 * attributes. Link clicks go to a listener, and content height changes are reported after drawing.
 * The text-selection menu can be swapped for copy and share actions. For selection,
 * startActionMode fills the menu through resolveActionMode; a menu click runs script that reads
 * the selection and calls back through JsInterface. The callback is posted to the main handler,
 * which hands the text to onTextSelected. That same handler also carries content-change notices
 * from onDraw, and destroy clears it along with the bridge.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ximalaya.ting.android.miyataopensdk.framework.util.SystemServiceUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * System WebView behind {@link RichWebView}: shows an HTML fragment wrapped in a page styled from
 * {@link RichWebView.RichWebViewAttr}, hands link clicks to the {@link RichWebView.URLClickListener},
 * reports content height changes and page load end, and can offer "复制"/"分享" on text selection.
 */
public class RichWebViewSys extends WebView {

    /**
     * Page script reaches JsInterface by this name, and requestSelectedText builds its script with
     * it, so the two must stay equal.
     */
    private static final String JS_INTERFACE_NAME = "RichJsInterface";
    /**
     * Each title is shown as the menu item, echoed back by the page script, and then compared in
     * onTextSelected, so it serves as both label and key.
     */
    private static final String ACTION_COPY = "复制";
    private static final String ACTION_SHARE = "分享";

    private RichWebView.URLClickListener mURLClickListener;
    private RichWebView.IContentChangeListener mContentChangeListener;
    private RichWebView.IOnPageFinishedListener mPageFinishedListener;
    private RichWebView.IShareSelectListener mShareSelectListener;
    /**
     * Left empty, resolveActionMode keeps the system's own selection menu.
     */
    private final List<String> mActionList = new ArrayList<>();
    /**
     * Kept so that an item click, onPause or destroy can close the menu.
     */
    private ActionMode mActionMode;
    private boolean mDisableTopFading = true;
    /**
     * Starts at 0, so the first draw with any content reports a change.
     */
    private int mLastContentHeight;
    /**
     * Bridge calls arrive on a WebView background thread, so they are posted here to reach the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mPageFinishedListener != null) {
                mPageFinishedListener.onFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mURLClickListener != null) {
                mURLClickListener.urlClick(url);
            }
            // links never navigate inside the rich text itself
            return true;
        }
    };

    public RichWebViewSys(Context context) {
        super(context);
        init();
    }

    public RichWebViewSys(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        setWebViewClient(mWebViewClient);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        if (settings != null) {
            // Needed for the selection script and the bridge.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
        }
        // Failures are only logged; without the bridge, the copy and share items never receive the
        // selected text.
        try {
            addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The view is as tall as its content (the parent wraps it).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is replaced by AT_MOST of 536870911 (MAX_VALUE >> 2), which
        // fits the 30-bit size field of a MeasureSpec, so the WebView measures to its content
        // height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param data HTML fragment (body content)
     * @param attr style of the text; null for the defaults
     */
    public void setData(String data, RichWebView.RichWebViewAttr attr) {
        if (attr == null) {
            attr = new RichWebView.RichWebViewAttr();
        }
        // A null fragment becomes an empty body.
        String html = buildHtml(data == null ? "" : data, attr);
        try {
            loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        setFocusable(false);
    }

    private static String buildHtml(String body, RichWebView.RichWebViewAttr attr) {
        // A positive forceFontSize wins: with fontSize 16 and forceFontSize 0 the body gets 16px,
        // with forceFontSize 18 it gets 18px.
        int fontSize = attr.forceFontSize > 0 ? attr.forceFontSize : attr.fontSize;
        StringBuilder css = new StringBuilder();
        css.append("html,body{margin:0;padding:0;word-wrap:break-word;");
        if (!TextUtils.isEmpty(attr.backgroundColor)) {
            css.append("background-color:").append(attr.backgroundColor).append(';');
        }
        css.append('}');
        // Margins and paddings follow the CSS shorthand order top, right, bottom, left;
        // useLightTextColor overrides color.
        css.append("body{font-size:").append(fontSize).append("px;")
                .append("line-height:").append(attr.lineHeight).append("px;")
                .append("color:").append(attr.useLightTextColor ? "#cfcfcf" : attr.color).append(';')
                .append("margin:").append(attr.marginTop).append("px ").append(attr.marginRight).append("px ")
                .append(attr.marginBottom).append("px ").append(attr.marginLeft).append("px;")
                .append("padding:").append(attr.paddingTop).append("px ").append(attr.paddingRight).append("px ")
                .append(attr.paddingBottom).append("px ").append(attr.paddingLeft).append("px;}");
        // With !important, this size beats inline styles on those tags in the fragment.
        if (attr.blockForceFontSize > 0) {
            css.append("p,div,span,li{font-size:").append(attr.blockForceFontSize).append("px !important;}");
        }
        // Wide images shrink to the page width and keep their aspect ratio.
        css.append("img{max-width:100%;height:auto;}");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>" + css + "</style></head><body>" + body + "</body></html>";
    }

    public void setOnContentChangeListener(RichWebView.IContentChangeListener listener) {
        mContentChangeListener = listener;
    }

    public void setURLClickListener(RichWebView.URLClickListener listener) {
        mURLClickListener = listener;
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener listener) {
        mPageFinishedListener = listener;
    }

    /**
     * Offers "复制" (and "分享" when add is true) for selected text.
     */
    public void addSelectAction(boolean add, RichWebView.IShareSelectListener listener) {
        // Each call replaces the earlier actions; copy is always first.
        mActionList.clear();
        mActionList.add(ACTION_COPY);
        if (add) {
            mActionList.add(ACTION_SHARE);
        }
        mShareSelectListener = listener;
    }

    public void enableSelectCopy() {
        addSelectAction(false, null);
    }

    /**
     * Forgets the reported content height, so the next draw reports a change again.
     */
    public void resetParams() {
        // After this, the next draw with any nonzero content height notifies the listener.
        mLastContentHeight = 0;
    }

    public void setDisableTopFading(boolean disable) {
        mDisableTopFading = disable;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return mDisableTopFading ? 0 : super.getTopFadingEdgeStrength();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Checked on every draw; the listener is posted rather than called directly, so it runs
        // after the draw pass.
        int height = getContentHeight();
        if (height != mLastContentHeight) {
            mLastContentHeight = height;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContentChangeListener != null) {
                        mContentChangeListener.onContentChange();
                    }
                }
            });
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveActionMode(super.startActionMode(callback, type));
    }

    private ActionMode resolveActionMode(ActionMode actionMode) {
        // Returns the mode untouched when the system gave none or no actions are configured.
        if (actionMode == null || mActionList.isEmpty()) {
            return actionMode;
        }
        Menu menu = actionMode.getMenu();
        // The system items are removed, so only the configured titles appear.
        menu.clear();
        for (String action : mActionList) {
            menu.add(action).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The clicked title travels through the script and comes back as the action.
                    requestSelectedText(String.valueOf(item.getTitle()));
                    finishActionMode();
                    return true;
                }
            });
        }
        mActionMode = actionMode;
        return actionMode;
    }

    private void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * The script is evaluated asynchronously; its result arrives later through
     * JsInterface.onSelected, not here.
     */
    private void requestSelectedText(String action) {
        String js = "(function(){var t=window.getSelection?window.getSelection().toString():'';"
                + JS_INTERFACE_NAME + ".onSelected(t,'" + action + "');})()";
        evaluateJavascript(js, null);
    }

    private void onTextSelected(String action, String text) {
        if (ACTION_COPY.equals(action)) {
            // The action title also serves as the clip label.
            SystemServiceUtils.copyText(getContext().getApplicationContext(), action, text);
            ToastUtil.showInfo("已复制");
        } else if (ACTION_SHARE.equals(action)) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showInfo("系统开小差了，分享失败，请再试一次");
                return;
            }
            if (mShareSelectListener != null) {
                // Long selections are cut: 450 characters become the first 300.
                mShareSelectListener.onShareSelect(text.length() > 300 ? text.substring(0, 300) : text);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        finishActionMode();
    }

    @Override
    public void destroy() {
        finishActionMode();
        // Drops pending content-change and selection callbacks so none run after the view is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        try {
            removeJavascriptInterface(JS_INTERFACE_NAME);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Called last, after the menu, handler and bridge are cleaned up.
        super.destroy();
    }

    private class JsInterface {
        @JavascriptInterface
        public void onSelected(final String text, final String action) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onTextSelected(action, text);
                }
            });
        }
    }
}
