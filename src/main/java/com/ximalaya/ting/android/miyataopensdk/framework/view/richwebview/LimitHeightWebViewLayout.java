/*
 * Hosts a rich-text web view with a height cap and shows a "look all" control when the rendered
 * content is taller than that cap. setRichContent wraps the bean's title and HTML in template
 * marker divs and hands the result to the web view. Each content-change callback then measures the
 * natural height and, on the first overflow, clips the web view to lookAllLimitHeight and shows
 * the control. Tapping the control restores WRAP_CONTENT height for good, because mHasShowAll
 * stays true. mShowAll, mHasShowAll and lastHeight are shared by the measuring callback, the click
 * handler and updateWebViewLayoutParams.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.richwebview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.RichBean;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.opensdk.util.Logger;

public class LimitHeightWebViewLayout extends RelativeLayout implements View.OnClickListener, RichWebView.IContentChangeListener {
    private RichWebView mWebView;
    private View mLookAll;
    private TextView mLookAllTv;
    private ViewGroup.LayoutParams mWebViewLayoutParams;
    /**
     * True while the web view has its natural height and false while it is clipped to
     * lookAllLimitHeight; only updateWebViewLayoutParams changes it.
     */
    private boolean mShowAll = true;
    /**
     * Set once the user expands the content; after that, later content changes never clip again.
     */
    private boolean mHasShowAll = false;
    /**
     * Natural content height in pixels from the last measurement, returned by
     * getWebViewContentHeight; it stays 0 until the first content change.
     */
    private int lastHeight;
    private long albumId;


    /**
     * Pixel height that serves both as the overflow threshold and as the clip height. It starts at
     * 620dp and can be replaced through setLookAllLimitHeight, which affects only later
     * measurements.
     */
    private int lookAllLimitHeight;

    public LimitHeightWebViewLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public LimitHeightWebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public LimitHeightWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        lookAllLimitHeight = DisplayUtil.dp2px(context, 620f);
        View contentView = null;
        try {
            contentView = LayoutInflater.from(context).inflate(R.layout.framework_layout_limit_web_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If inflation threw, the child views stay null, and every method that checks mWebView
        // first becomes a no-op.
        if (contentView == null) {
            return;
        }

        mWebView = contentView.findViewById(R.id.host_rich_content);
        mLookAll = contentView.findViewById(R.id.host_look_all);
        mLookAllTv = contentView.findViewById(R.id.host_look_all_tv);

        // Replaces any params from XML, so the layout spans the parent's width and wraps its
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWebView.enableSelectCopy();
        mWebView.setOnContentChangeListener(this);

        mLookAll.setOnClickListener(this);
    }

    public void setRichContent(RichBean bean, boolean showLiveHeader, RichWebView.RichWebViewAttr attr) {
        if (mWebView == null) {
            return;
        }
        StringBuilder contentBuilder = new StringBuilder();
        // A null bean yields an empty string, which still reaches setData as empty content rather
        // than as the fallback text.
        if (bean != null) {
            // Without a title the document is the body plus the bottom marker div. With a title it
            // is an optional header marker, the title block, the body and the bottom marker, in
            // that order.
            if (TextUtils.isEmpty(bean.title)) {
                contentBuilder.append(bean.content).append("<div id=\"rich_album_bottom\"></div>");
            } else {
                contentBuilder.append(showLiveHeader ?
                        "<div id=\"rich_album_header\"></div>" : "");
                contentBuilder.append("<div class=\"rich_album_wrapper\">" + "<div class=\"rich_album_tit-con\">" + "<span class=\"rich_album_title\">").append(bean.title).append("</span>" + "</div>" + "</div>")
                        .append(bean.content)
                        .append("<div id=\"rich_album_bottom\"></div>");
            }
        }

        if (attr == null) {
            attr = new RichWebView.RichWebViewAttr();
        }
        // Horizontal margins are always forced to 18, overwriting whatever the caller set on its
        // own attr object.
        attr.marginLeft = 18;
        attr.marginRight = 18;
        setRichContentToWebView(mWebView, getContext(), contentBuilder.toString(), attr);
    }

    private void setRichContentToWebView(RichWebView webView, Context mContext, String url, RichWebView.RichWebViewAttr attr) {
        if (webView == null) {
            return;
        }

        // The fallback text is used only when the context or the built string is null; scroll bars
        // are switched off only on the normal path.
        if (mContext != null && url != null) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setData(url, attr);
        } else {
            webView.setData("暂无内容", attr);
        }
    }

    /**
     * @param gradientColor 首尾颜色一样，透明到实色的渐变色，颜色值不能有透明度，比如#FFFFFF,FFFFFF
     */
    public void setLookAllViewMarginAndBackground(int marginLeft, int marginRight, String gradientColor) {
        if (mLookAll == null) {
            return;
        }

        // Margins are written into the existing params object only when it supports margins; no
        // new params are set here.
        if (mLookAll.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mLookAll.getLayoutParams();
            layoutParams.leftMargin = marginLeft;
            layoutParams.rightMargin = marginRight;
        }

        // Each gradient stop puts an alpha byte in front of the six-digit color, with or without a
        // leading '#'. For "#FFFFFF" the stops are #00FFFFFF, #CCFFFFFF and #FFFFFFFF, so the fill
        // fades from transparent at the top to opaque at the bottom. A color that already has
        // alpha gives too many digits, parseColor throws, and the catch leaves the background and
        // text untouched.
        if (!TextUtils.isEmpty(gradientColor)) {
            try {
                int[] colorsInt = {
                        Color.parseColor("#00" + (gradientColor.startsWith("#") ? gradientColor.substring(1) : gradientColor)),
                        Color.parseColor("#CC" + (gradientColor.startsWith("#") ? gradientColor.substring(1) : gradientColor)),
                        Color.parseColor("#FF" + (gradientColor.startsWith("#") ? gradientColor.substring(1) : gradientColor))
                };
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsInt);
                mLookAll.setBackground(drawable);
                // Text color, arrow icon and 14sp text size change only on this gradient path.
                if (mLookAllTv!=null) {
                    mLookAllTv.setTextColor(getContext().getResources().getColor(R.color.host_color_ffffff_cfcfcf));
                    mLookAllTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.host_arrow_white_down), null);
                    mLookAllTv.setTextSize(14f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setWebViewBackgroundColor(String colorValue) {
        if (mWebView == null || TextUtils.isEmpty(colorValue)) {
            return;
        }

        // An unparsable color string is caught, and the background stays as it was.
        try {
            mWebView.setBackgroundColor(Color.parseColor(colorValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentChange() {
        if (mWebView == null) {
            return;
        }

        // Measurement is posted to the web view's queue so it runs after the current change has
        // been processed; the null check inside covers a destroy that happens in between.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }

                // A 0 spec means UNSPECIFIED in both dimensions, so the measured height is the
                // content's natural height regardless of the current clip.
                mWebView.measure(0, 0);
                lastHeight = mWebView.getMeasuredHeight();
                Logger.i("mark123123", "measuredHeight=" + lastHeight + "\nscreenHeight=" + DisplayUtil.getScreenLongSide(getContext()));
                // Reaching the cap clips the view only if the user has not expanded before and the
                // view still has its natural height. For example, with a cap of 1860px, a 2000px
                // page is clipped to 1860px and the control appears, while a 1500px page hides it.
                if (lastHeight >= lookAllLimitHeight) {
                    if (!mHasShowAll && mShowAll) {
                        if (mLookAll.getVisibility() != View.VISIBLE) {
                            updateWebViewLayoutParams(true);
                            mLookAll.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // INVISIBLE keeps the control's space in the layout, unlike GONE.
                    mLookAll.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void updateWebViewLayoutParams(boolean showAll) {
        // The params object is fetched once and reused, so later height changes mutate that same
        // instance.
        if (mWebViewLayoutParams == null) {
            mWebViewLayoutParams = mWebView.getLayoutParams();
        }
        if (mWebViewLayoutParams == null) {
            mWebViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The XOR is true only when the requested state differs from the current one. With
        // mShowAll true and showAll true it is true ^ false, so the view clips and mShowAll
        // becomes false; repeating the call gives false ^ false and does nothing.
        if (mShowAll ^ !showAll) {
            mShowAll = !showAll;
            if (showAll) {
                mWebViewLayoutParams.height = this.lookAllLimitHeight;
            } else {
                mWebViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mWebView.setLayoutParams(mWebViewLayoutParams);
        }
    }

    public void onWebViewResume() {
        if (mWebView == null) {
            return;
        }
        mWebView.onResume();
    }

    public void onWebViewPause() {
        if (mWebView == null) {
            return;
        }
        mWebView.onPause();
    }

    public int getWebViewContentHeight() {
        return lastHeight;
    }

    public void setLookAllLimitHeight(int lookAllLimitHeight) {
        this.lookAllLimitHeight = lookAllLimitHeight;
    }

    public void onDestroy() {
        if (mWebView == null) {
            return;
        }
        // After this, mWebView is null and the null-guarded methods do nothing.
        removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.host_look_all) {
            // Expansion works only while the view is clipped and the control is visible; it sets
            // mHasShowAll, so the clip is never applied again.
            if (!mShowAll) {
                if (mLookAll.getVisibility() == VISIBLE) {
                    mHasShowAll = true;
                    updateWebViewLayoutParams(false);
                    mLookAll.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setURLClickListener(RichWebView.URLClickListener listener) {
        if (mWebView != null) {
            mWebView.setURLClickListener(listener);
        }
    }
}
