/*
 * A WebView that renders an HTML string as a local page, reports changes in its height and
 * replaces the text-selection menu with its own actions. setData configures the settings,
 * registers the JsInterface bridge and loads the markup, and onMeasure lets the view grow to its
 * full content height. When a selection starts, resolveActionMode fills the menu from mActionList.
 * Tapping an item runs a script that reads the selection and calls JsInterface.callback, which
 * forwards the label and text to mActionSelectListener. onDraw compares the content height with
 * the last value seen and notifies onContentChangeListener through a Handler, and destroy runs
 * release before the platform teardown.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.UiThreadUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.SystemServiceUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.opensdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocalTemplateWebView extends WebView {

    private ActionMode mActionMode;
    private RichWebView.URLClickListener mURLClickListener;
    private ActionSelectListener mActionSelectListener;
    /**
     * Name under which JsInterface is exposed to page scripts; the injected scripts and release
     * both refer to it.
     */
    private static final String JsInterfaceName = "JsInterface";

    private static final String ACTION_COPY = "复制";
    private static final String ACTION_SHARE = "分享";

    private float touchY;
    private float touchX;
    private boolean mDisableTopFading = true;
    /**
     * Labels shown in the selection menu, in order; each label is also passed back with the
     * selected text to identify the action.
     */
    private List<String> mActionList = new ArrayList<>();

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Once loading ends, runs a script that passes the body's rendered height to
            // JsInterface.resize.
            view.loadUrl("javascript:" + JsInterfaceName + ".resize(document.body.getBoundingClientRect().height)");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link navigation is consumed, so the page never leaves its loaded content; the
            // URL reaches the listener only when one is set.
            if (mURLClickListener != null) {
                mURLClickListener.urlClick(url);
                return true;
            }
            return true;
        }
    };

    public LocalTemplateWebView(Context context) {
        super(context);
        initBackgroundColor();
    }

    public LocalTemplateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackgroundColor();
    }

    public LocalTemplateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackgroundColor();
    }

    private void initBackgroundColor() {
        // When the static flag is set, the view gets an opaque 0xff121212 background from
        // construction on.
        if (BaseFragmentActivity.lightStatusBar) {
            setBackgroundColor(0xff121212);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is replaced by AT_MOST with Integer.MAX_VALUE >> 2
        // (536870911), which fits in the 30 size bits of a MeasureSpec. This lets the view measure
        // to its full content height inside scrolling or wrap-content parents.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also closes any open selection menu.
        dismissAction();
    }

    @Override
    public void destroy() {
        // release runs first, so the blank page load, bridge removal and detach from the parent
        // happen before the platform destroys the view.
        release();
        super.destroy();
    }

    public void setURLClickListener(RichWebView.URLClickListener mURLClickListener) {
        this.mURLClickListener = mURLClickListener;
    }

    public void setActionSelectListener(ActionSelectListener mActionSelectListener) {
        this.mActionSelectListener = mActionSelectListener;
    }


    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the platform implementation is swallowed rather than passed on to the
        // caller.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable ignored) {
        }
    }


    public void setData(String data) {
        // Returns without loading anything when the calling thread has no Looper.
        if (Looper.myLooper() == null) {
            return;
        }

        setWebViewClient(mWebViewClient);

        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            settings.setAppCacheEnabled(false);

            // The autoplay setting is applied only above API 17, and any failure there is ignored.
            if (Build.VERSION.SDK_INT > 17) {
                try {
                    settings.setMediaPlaybackRequiresUserGesture(false);
                } catch (Throwable ignored) {
                }
            }
        }

        try {
            // The bridge is registered on every call before the page loads, so the scripts
            // injected by onPageFinished and getSelectedData can reach it.
            addJavascriptInterface(new JsInterface(), JsInterfaceName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            // The markup is loaded as UTF-8 HTML with a null base URL.
            loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // After loading, the view is made non-focusable and the legacy built-in bridge names are
        // removed.
        setFocusable(false);
        dealJavascriptLeak();
    }

    /**
     * Takes over a started action mode: the system items are cleared and replaced by one item per
     * label in mActionList, and the mode is kept so releaseAction can finish it. A null mode, such
     * as one from a failed start, just clears the stored reference.
     */
    private ActionMode resolveActionMode(ActionMode actionMode) {
        if (actionMode != null) {
            Menu menu = actionMode.getMenu();
            mActionMode = actionMode;
            menu.clear();

            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }

            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item title is the action label. The selection is read asynchronously
                        // by script, while the menu is closed right away.
                        getSelectedData((String) item.getTitle());
                        releaseAction();
                        return true;
                    }
                });

            }
        }

        mActionMode = actionMode;
        return mActionMode;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveActionMode(super.startActionMode(callback));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {

        ActionMode actionMode = null;

        try {
            // A failing platform call is caught, which leaves actionMode null.
            actionMode = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resolveActionMode(actionMode);
    }


    private void releaseAction() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getSelectedData(String title) {
        // The script reads the selection through whichever selection API the page offers and
        // returns it with the label through JsInterface.callback; the label is spliced into a
        // double-quoted script string.
        loadJsFunction("(function getSelectedText() {" +
                "var txt;" +
                "var title = \"" + title + "\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                JsInterfaceName + ".callback(txt,title);" +
                "})()");

    }

    private void loadJsFunction(String javascript) {
        // evaluateJavascript exists from KitKat on; older versions fall back to loading a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + javascript, null);
        } else {
            loadUrl("javascript:" + javascript);
        }
    }

    /**
     * Sets the menu to the copy label, plus the share label when addShare is true. It also enables
     * pinch zoom without on-screen controls and installs a listener that acts on the selected
     * text.
     */
    public void addSelectAction(boolean addShare, LocalTemplateWebViewWrapper.IShareSelectListener listener) {
        List<String> actionList = new ArrayList<>();
        actionList.add(ACTION_COPY);
        if (addShare) {
            actionList.add(ACTION_SHARE);
        }
        setActionList(actionList);
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String actionLabel, String data) {
                // Copy shows a toast and puts the text on the clipboard, using the action label as
                // the clip label.
                if (ACTION_COPY.equals(actionLabel)) {
                    ToastUtil.showError("已复制");
                    SystemServiceUtils.copyText(getContext().getApplicationContext(), actionLabel, data);
                } else if (ACTION_SHARE.equals(actionLabel)) {
                    // Share with empty text shows a message and stops. Otherwise, pending tasks
                    // tagged with this listener are cancelled, and 100 ms later the listener gets
                    // at most the first 300 characters; for example, a 450-character selection is
                    // cut to characters 0–299.
                    if (TextUtils.isEmpty(data)) {
                        ToastUtil.showInfo("系统开小差了，分享失败，请再试一次");
                        return;
                    }
                    UiThreadUtils.cancelTasksForTag(this);
                    UiThreadUtils.postDelayed2(() -> {
                        if (listener != null) {
                            listener.onShareSelect(data.length() > 300 ? data.substring(0, 300) : data);
                        }
                    }, 100);
                }
            }
        });
    }

    public void setActionList(List<String> actionList) {
        // The list is stored by reference, so later changes the caller makes to it show up in the
        // next menu.
        mActionList = actionList;
    }

    public void dismissAction() {
        releaseAction();
    }

    public void enableSelectCopy() {
        // Copy action only, with no share listener.
        addSelectAction(false, null);
    }

    private void release() {
        // Loads a blank page, closes the menu, removes the bridge, turns scripting off and
        // detaches the view from its parent, in that order.
        loadUrl("about:blank");
        releaseAction();
        removeJavascriptInterface(JsInterfaceName);

        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(false);
        }

        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Bridge object reached from page scripts; WebView invokes its annotated methods from
     * JavaScript on a background thread, not on the UI thread.
     */
    class JsInterface {
        @JavascriptInterface
        public void callback(String data, String actionLabel) {
            if (mActionSelectListener != null) {
                mActionSelectListener.onClick(actionLabel, data);
            }
        }

        @JavascriptInterface
        public void resize(float height) {
            // The reported height is only logged; height changes are picked up in onDraw instead.
            Logger.i("mark123123", "value = " + height);
        }
    }

    private static final int MSG_CONTENT_CHANGE = 1;
    private int lastContentHeight = 0;
    private IContentChangeListener onContentChangeListener = null;
    /**
     * Created without an explicit Looper, so messages are handled on the thread that built the
     * view; this defers the listener call until after the current draw.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTENT_CHANGE:
                    if (onContentChangeListener != null) onContentChangeListener.onContentChange();
                    break;
            }
        }
    };

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sends a message only when the content height differs from the last draw. Since
        // lastContentHeight starts at 0, a page growing from 0 to 350 sends one message, and
        // further draws at 350 send none.
        if (getContentHeight() != lastContentHeight) {
            handler.sendEmptyMessage(MSG_CONTENT_CHANGE);
            lastContentHeight = getContentHeight();
            Logger.i("mark123123", "contentChange height=" + getContentHeight());
        }
    }

    public interface ActionSelectListener {
        void onClick(String actionLabel, String data);
    }

    public interface IContentChangeListener {
        void onContentChange();
    }

    public void setOnContentChangeListener(IContentChangeListener listener) {
        this.onContentChangeListener = listener;
    }

    private void dealJavascriptLeak() {
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected float getTopFadingEdgeStrength() {
        // Top fading is off by default: the edge strength is 0 until setDisableTopFading(false) is
        // called.
        return mDisableTopFading ? 0 : super.getTopFadingEdgeStrength();
    }

    public void setDisableTopFading(boolean disableTopFading) {
        this.mDisableTopFading = disableTopFading;
    }
}
