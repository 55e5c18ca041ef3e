/*
 * Wraps one RichWebViewSys child in a FrameLayout and forwards content, listener, lifecycle and
 * display calls to it. Every constructor runs init, which adds that child before any other method
 * can be called, so the forwarding methods work from construction on. Each call is passed through
 * only when the child is a RichWebViewSys, and getContentHeight falls back to 0 otherwise. The
 * nested RichWebViewAttr carries the styling handed to setData, and the nested interfaces are the
 * callback types passed on to the child.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;

public class RichWebView extends FrameLayout {

    private View mContentView;
    private boolean mIsSysWebView;

    public RichWebView(Context context) {
        super(context);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The child is kept in mContentView and added at MATCH_PARENT width and WRAP_CONTENT
        // height, so its height follows its content instead of filling the frame.
        addView(mContentView = new RichWebViewSys(getContext()), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }

    public void enableSelectCopy(){
        if(mContentView instanceof RichWebViewSys){
            ((RichWebViewSys)mContentView).enableSelectCopy();
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l){
        if(mContentView instanceof RichWebViewSys){
            ((RichWebViewSys)mContentView).setOnLongClickListener(l);
        }
    }

    public void setOnContentChangeListener(IContentChangeListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnContentChangeListener(listener);
        }
    }

    /**
     * Nothing in this class calls onResume, onPause or destroy itself; they reach the child only
     * when the host invokes them on this wrapper.
     */
    public void onResume() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).onResume();
        }
    }

    public void onPause() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).onPause();
        }
    }

    public void destroy() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).destroy();
        }
    }

    public void setURLClickListener(URLClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setURLClickListener(listener);
        }
    }

    public void setData(String data, RichWebViewAttr attr) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setData(data, attr);
        }
    }

    public void loadUrl(String url) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).loadUrl(url);
        }
    }

    public void resetParams() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).resetParams();
        }
    }

    public int getContentHeight() {
        // Starting from 0 means callers get 0 whenever the child is not a RichWebViewSys;
        // otherwise the child's value is returned unchanged.
        int h = 0;
        if (mContentView instanceof RichWebViewSys) {
            h = ((RichWebViewSys) mContentView).getContentHeight();
        }
        return h;
    }

    public void setOnPageFinishedListener(IOnPageFinishedListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnPageFinishedListener(listener);
        }
    }

    public void addSelectAction(boolean add, IShareSelectListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).addSelectAction(add, listener);
        }
    }

    public void setDisableTopFading(boolean disable) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setDisableTopFading(disable);
        }
    }

    /**
     * These View setters are overridden without calling super, so the effect lands on the child
     * that holds the content while the frame keeps its own settings.
     */
    @Override
    public void setFadingEdgeLength(int length) {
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

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        mContentView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        mContentView.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the child is coloured; the frame's own background stays as it was.
        mContentView.setBackgroundColor(color);
    }

    /**
     * Holder of styling values passed with the content to setData and on to the child; its fields
     * are public and the constructor fills the defaults below.
     */
    public static class RichWebViewAttr {
        /*
         * font-size
         * color
         * padding margin
         * line-height
         * background-color
         */
        public RichWebViewAttr() {
            fontSize = 16;
            // The default text colour is picked once, when the object is built, from
            // BaseFragmentActivity.lightStatusBar; a later change of that flag does not update
            // existing instances.
            color = BaseFragmentActivity.lightStatusBar ? "#cfcfcf" : "#333";
            lineHeight = 30;
            // forceFontSize and blockForceFontSize start at -1, while backgroundColor stays null
            // and both boolean flags stay false because the constructor leaves them unset.
            forceFontSize = -1;
            blockForceFontSize = -1;
            // Horizontal margins default to 20 each, with vertical margins and all padding at 0.
            marginRight = 20;
            marginLeft = 20;
            marginBottom = 0;
            marginTop = 0;
            paddingRight = 0;
            paddingLeft = 0;
            paddingBottom = 0;
            paddingTop = 0;
        }

        public int fontSize;
        public String color;
        public int lineHeight;
        public String backgroundColor;
        public int forceFontSize;
        public int blockForceFontSize;
        public boolean doNotModifyColorWhileDarkMode;
        public boolean useLightTextColor;
        public int marginTop;
        public int marginBottom;
        public int marginRight;
        public int marginLeft;
        public int paddingTop;
        public int paddingBottom;
        public int paddingRight;
        public int paddingLeft;
    }

    public interface IContentChangeListener {
        void onContentChange();
    }

    public interface IOnPageFinishedListener {
        void onFinished();
    }

    public interface IShareSelectListener {
        void onShareSelect(String selectText);
    }

    public interface URLClickListener {
        boolean urlClick(String url);
    }

    public interface ActionSelectListener {

        void onClick(String title, String selectText);
    }
}
