/*
 * A horizontally scrolling tab bar that follows a ViewPager. setViewPager registers an inner page
 * listener and calls notifyDataSetChanged, which asks the adapter for each page's tab view (an
 * icon, a provided widget, or a text label that may carry a red dot) and adds it to one horizontal
 * LinearLayout. Page scroll callbacks update currentPosition and currentPositionOffset, scroll the
 * strip to centre the tab, interpolate text sizes and trigger onDraw, which paints the sliding
 * indicator, the bottom underline and the dividers. Tab clicks carry their index in a view tag and
 * drive the pager. Selection, bitmap backgrounds and red dots restyle single tabs in place, and
 * the pager must already have an adapter when it is bound.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;

import java.util.Locale;

/**
 * 可以添加到Layout中的ViewPager 标签栏
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "PagerSlidingTabStrip";
    /**
     * The single listener instance added to the pager; it updates the strip and forwards each
     * callback to delegatePageListener.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Sets the resting size of the active tab when tabSwitch is on, and is the end point of the
     * size interpolation in pageScrolled; for example, 12px text becomes 14.4px.
     */
    private final float mTabTextSizeScaleRate = 1.2f; //tab切换时,被激活时激活tab的放大比例
    /**
     * Pager
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * 字体大小和颜色
     */
    private static final int[] ATTRS = new int[] { android.R.attr.textSize, android.R.attr.textColor };
    /**
     * Set only through setViewPager. The global layout listener that reads it without a null check
     * is registered only after notifyDataSetChanged has confirmed that a pager and an adapter
     * exist.
     */
    private ViewPager pager;
    /**
     * 平分外间距
     */
    private int marginSpace = -1;
    /**
     * 当前位置
     */
    protected int currentPosition = 0;
    /**
     * 当前位置偏移
     */
    protected float currentPositionOffset = 0f;
    /**
     * 指示器颜色
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Replaced in the constructor by the resolved transparentColorId resource, so the initial 0 is
     * never used for drawing.
     */
    private int transparentColor = 0;//有背景图片时的文字颜色（透明）

    /**
     * 是否展开 占满宽度
     */
    private boolean shouldExpand = false;
    /**
     * Only meaningful together with shouldExpand. Tabs then keep wrap-content widths and get equal
     * left and right margins, computed in notifyDataSetChanged or calculateTabMarginOnMeasure,
     * instead of equal weights.
     */
    private boolean mAverageSpace = false;
    /**
     * When true and shouldExpand is false, text tabs get a layout weight equal to their text width
     * in pixels, stored under the tabWeight tag.
     */
    private boolean shouldExpandByContent = false;
    private boolean textAllCaps = true;
    /**
     * Lets getSpecifyWidth fall back to the display width when the strip's own layout width is not
     * a fixed positive size.
     */
    private boolean screenWidth = true;
    /**
     * Bolds the active tab's text even when tabSwitch is off; unlike tabSwitch it does not enlarge
     * the text.
     */
    protected boolean activateTextBold = false;
    /**
     * Cached by getSpecifyWidth: -1 means not yet resolved, 0 means no fixed width, and a positive
     * value is the width used to pre-compute tab margins.
     */
    private int mSpecifyWidth = -1;
    /**
     * 滚动的Offset
     */
    private int scrollOffset = 52;
    /**
     * 指示器的宽度
     */
    protected int indicatorWidth = 20;
    /**
     * 指示器的高度
     */
    private int indicatorHeight = 10;
    /**
     * 下划线的高度
     */
    private int underlineHeight = 2;
    /**
     * Vertical inset of each divider line from the top and bottom edges in onDraw.
     */
    private int dividerPadding = 12;
    /**
     * 左右间距
     */
    private int tabPadding = 24;
    /**
     * Stroke width of the divider paint, in pixels.
     */
    private int dividerWidth = 1;
    /**
     * The smallest margin on each side of a tab in the average-space layouts, used when the width
     * cannot also fit the padding.
     */
    private int tabMinMargin = 5;
    /**
     * 红点
     */
    private int redDotSize = 8;
    /**
     * The red dot settings are applied to each RedDotTextView when getTextViewTab creates it, so
     * changing them later does not affect existing tabs.
     */
    private int redDotColor = 0xFFF86642;
    private int redDotHintTextSize = 9;//数字大小
    private int redDotHintPadding = 3;
    private int redDotHintTextColor = 0xFFFFFFFF;
    private int redDotStrokeColor = 0xFFFFFFFF;

    /**字体*/
    /**
     * 字体大小,颜色
     */
    protected int tabTextSize = 12;//字体大小
    protected int tabTextColor = 0xFF666666;//激活Tab的文字颜色
    protected int tabDeactivateTextColor = 0xFFCCCCCC;//未激活文字颜色
    /**
     * The base typeface passed to Typeface.create; null uses the default family with
     * tabTypefaceStyle.
     */
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * The last x position applied by scrollToChild; a call whose target equals it skips scrollTo.
     */
    private int lastScrollX = 0;
    /**
     * The background for tabs without a bitmap while tabSwitch is off; with tabSwitch on,
     * transparentColorId is used instead.
     */
    private int tabBackgroundResId = R.drawable.background_tab;
    private int transparentColorId = R.color.psts_transparent;
    /**
     * Used only by the upper-casing fallback on platforms below API 14.
     */
    private Locale locale;
    /**
     * When false, scrollToChild returns at once, so the strip never follows the pager.
     */
    private boolean supportScroll = true;
    /**
     * Bitmap backgrounds per position, set by setTvBackgroundByPositionRes. A non-null entry makes
     * that tab's text transparent in every styling path.
     */
    private SparseArray<Drawable> drawableMap = new SparseArray<>();
    /**
     * The URL of the bitmap shown at each position, compared in needChangePic to skip repeated
     * updates.
     */
    private SparseArray<String> imageUrlMap = new SparseArray<>();
    /**
     * The original layout params of tabs that were widened for a bitmap, restored when the bitmap
     * is removed.
     */
    private SparseArray<ViewGroup.LayoutParams> mLayoutParamsMap = new SparseArray<>();

    /**
     * Passed to ViewPager.setCurrentItem when a tab is clicked.
     */
    private boolean mSmoothScroll = true;
    private int mPagerScrollStatus;
    /**
     * A small pixel nudge added to the scroll target. showActiveTab cycles it through 2, 3, 4, 5,
     * 1 so that consecutive calls give different targets, which lastScrollX would otherwise
     * suppress.
     */
    private int mTempOffset = 1;
    /**
     * Guards scheduleAdjustTabMargin so that only one layout-change listener is pending; it is
     * cleared once that listener has run.
     */
    private boolean mLayoutChangeListenerSet = false;
    /**
     * Layout
     */
    protected LinearLayout tabsContainer;
    /**---------------
     * Paint 和 LayoutParams
     */
    private Paint rectPaint;
    private Paint dividerPaint;
    /**
     * One instance shared by all wrap-content tabs added without their own params.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    /**
     * Zero width with weight 1, so expanded tabs split the container width equally.
     */
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * Tab数量
     */
    protected int tabCount;
    /**
     * Listener
     */
    private OnTabClickListener onTabClickListener;
    /**
     * An ancestor that is told to stop intercepting touches while a gesture is inside the strip;
     * see onInterceptTouchEvent.
     */
    private ViewGroup mDisallowInterceptTouchEventView;

    /**
     * Notified at the end of onGlobalLayout, after the first layout that follows
     * notifyDataSetChanged.
     */
    private onGlobalLayoutCallback mGlobalCallback;

    /**
     * 红点
     */
    private int redDotStrokeSize;

    /**
     * The minimum tab width in pixels from pstsTabMinWidth; 0 leaves the tabs unconstrained.
     */
    private int tabMinWidth;

    /**
     * The red dot offsets passed to each RedDotTextView, defaulting to 3dp from the top and 2dp
     * from the left.
     */
    private int redDotTopMargin;

    private int redDotLeftMargin;

    //是否tab切换
    protected boolean tabSwitch;

    //是否红点提醒
    private boolean redDotEnable;

    //是否点击时自动消失
    private boolean redDotAutoDismiss;

    //设置当前位置红点是否显示
    private boolean redDotAllowShowCurrent;

    //设置强制重新计算红点位置，为false时只有点击的时候才强制重新计算位置
    private boolean redDotForceUpdateRect;

    //下划线是否自适应文字宽度
    private boolean isUnderLineAdaptiveTextWidth;

    /**
     * Delegates with no attributes, so every default below is used.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }
    /**
     * Replaces the single callback run in onGlobalLayout; passing null stops it.
     */
    public void setmGlobalCallback(onGlobalLayoutCallback mGlobalCallback) {
        this.mGlobalCallback = mGlobalCallback;
    }
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the single horizontal LinearLayout child, converts the dp and sp defaults to pixels,
     * then lets the XML attributes override them. The conversion must come first because the
     * converted values are the fallbacks handed to TypedArray.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true); //内容不足时填满ScrollView
        setWillNotDraw(false); //需要执行onDraw绘制指示器
        //ScrollView默认垂直 需要横向
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Match-parent, together with setFillViewport, makes the container at least as wide as the
        // strip, so weighted tabs have space to share.
        tabsContainer.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        /**
         * ScrollView宽度是完全符合Content宽度的 因此需要通过offset
         * 通过dp/sp换算成 px
         */
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabMinMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabMinMargin, dm);
        redDotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, redDotSize, dm);
        // The red dot stroke starts at a literal 0.5dp rather than at a field default.
        redDotStrokeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        // The divider width is converted as pixels, so the value passes through unchanged.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dividerWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
        redDotHintTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, redDotHintTextSize, dm);
        redDotHintPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, redDotHintPadding, dm);
        /**
         * allStyleables
         */
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Indices 0 and 1 match the order of ATTRS. tabTextColor may be overridden again below by
        // pstsActivateTextColor.
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        tabTextColor = a.getColor(1, tabTextColor);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        tabMinWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabMinWidth, 0);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, indicatorWidth);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabMinMargin = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabMinMargin, tabMinMargin);
        redDotSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsRedDotSize, redDotSize);
        redDotStrokeSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsRedDotStrokeSize, redDotStrokeSize);
        redDotHintTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsRedDotHintTextSize, redDotHintTextSize);
        redDotHintPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsRedDotHintPadding, redDotHintPadding);
        // Uses dp2px defaults instead of field values, since these fields have no initial value.
        redDotTopMargin = a .getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsRedDotTopMargin, dp2px(3));
        redDotLeftMargin = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsRedDotLeftMargin, dp2px(2));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        activateTextBold = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsActivateTabTextBold, activateTextBold);
        //tab宽度根据label自适应
        shouldExpandByContent = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsshouldExpandByContent, shouldExpandByContent);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        tabSwitch = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTabSwitch,tabSwitch);
        //激活Tab的字体颜色
        tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsActivateTextColor, tabTextColor);
        redDotColor  = a.getColor(R.styleable.PagerSlidingTabStrip_pstsRedDotColor, redDotColor);
        redDotHintTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsRedDotHintTextColor, redDotHintTextColor);
        redDotStrokeColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsRedDotStrokeColor, redDotStrokeColor);
        tabDeactivateTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDeactivateTextColor,tabDeactivateTextColor);
        // These booleans use literal defaults and ignore whatever the fields held before.
        screenWidth = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScreenWidth, true);
        mAverageSpace = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsAverageSpace, false);
        mSmoothScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsSmoothScroll, true);
        redDotEnable = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsRedDotEnable, false);
        redDotAutoDismiss = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsRedDotAutoDismiss, true);
        redDotForceUpdateRect = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsRedDotForceUpdateRect, true);
        // Resolved from the resource so that text on bitmap tabs is drawn in the transparent
        // color.
        transparentColor = ContextCompat.getColor(context, transparentColorId);
        a.recycle();
        /***
         *  Paint 和 LayoutParams
         */
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerWidth);
        defaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // locale has no initializer, so at this point it always takes the current configuration
        // locale.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Binds the pager and builds the tabs. The pager must already have an adapter, or an
     * IllegalStateException is thrown after the field has been set.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Receives every pager callback forwarded by pageListener; only one delegate is kept.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Moves the pager and the strip together. currentPosition is set directly so onDraw puts the
     * indicator on the new tab, and the scroll uses mTempOffset as its nudge. Nothing happens
     * until a pager is bound.
     */
    public void setCurrentItem(int item) {
        if (pager != null) {
            pager.setCurrentItem(item);
            currentPosition = item;
            scrollToChild(item, mTempOffset);
            requestLayout();
        }
    }

    /**
     * Returns 0 when no pager is bound, which is also a valid page index.
     */
    public int getCurrentItem(){
        if(pager != null){
            return pager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Only tabs built by the next notifyDataSetChanged pick this up.
     */
    public void setTabMinWidth(int tabMinWidth) {
        this.tabMinWidth = tabMinWidth;
    }

    /**
     * Rebuilds every tab from the adapter. It clears the container and both bitmap maps, so
     * rebuilt tabs start without bitmaps, may pre-compute equal margins from a known width, adds
     * each tab with params chosen by the expand flags, and registers for one global layout to
     * scroll to the current page. It returns unchanged while no pager or adapter is set.
     */
    public void notifyDataSetChanged() {
        if(pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        drawableMap.clear();
        imageUrlMap.clear();

        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        // Margins can be computed up front only when a positive width is known and both
        // shouldExpand and mAverageSpace are set; otherwise calculateTabMarginOnMeasure does it
        // during measure.
        boolean adaptiveWidth = getSpecifyWidth() > 0 && shouldExpand && mAverageSpace;
        if (adaptiveWidth) { //指定宽度
            // This call may also set tabPadding to 0 when space is short, and the loop below then
            // applies that padding.
            marginSpace = calculateTabMarginWithSpecifyWidth(pager, getSpecifyWidth());
        }
        for(int i = 0;i < tabCount;i++) {
            // Each tab is created with the pager's current item marked active.
            View tabProvider = getViewTab(adapter, i, pager.getCurrentItem());
            if(tabProvider == null) { continue; }
            // onClick reads this position tag to know which page to select.
            tabProvider.setTag(R.id.pagerSlidingTabStrip_tabPosition, i);
            tabProvider.setFocusable(true);
            tabProvider.setOnClickListener(this);

            if (tabMinWidth != 0) {
                tabProvider.setMinimumWidth(tabMinWidth);
            }
            // Weighting by content applies only to tabs that carry a tabWeight tag, which
            // getTextViewTab sets on text tabs.
            boolean shouldExpandByContent = this.shouldExpandByContent && tabProvider.getTag(R.id.pagerSlidingTabStrip_tabWeight) != null;
            //因为TabStrip的宽度已知, 所以直接用外间距平分宽度
            if (adaptiveWidth) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Every tab gets the same margin on both sides. For example, a 1080px width with
                // 1000px taken by labels and padding leaves 80px, so 4 tabs get 10px on each side.
                lp.rightMargin = lp.leftMargin = marginSpace;
                tabProvider.setPadding(tabPadding, 0, tabPadding, 0);
                addTab(i, tabProvider , lp);
            } else {
                if (shouldExpand) {
                    // Average space keeps wrap-content widths here and leaves the margins to
                    // calculateTabMarginOnMeasure; otherwise equal weights split the width.
                    if (mAverageSpace) {
                        addTab(i, tabProvider, defaultTabLayoutParams);
                    } else {
                        addTab(i, tabProvider, expandedTabLayoutParams);
                    }
                } else if (shouldExpandByContent) {
                    // The weight is the label's text width in pixels, so a 90px label gets three
                    // times the extra space of a 30px label.
                    float weight = (float)tabProvider.getTag(R.id.pagerSlidingTabStrip_tabWeight);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, weight);
                    addTab(i, tabProvider, lp);
                } else {
                    tabProvider.setPadding(tabPadding, 0, tabPadding, 0);
                    addTab(i, tabProvider, defaultTabLayoutParams);
                }
            }

        }
        // The listener fires after the next layout, when tab positions are known, and
        // onGlobalLayout removes it again.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Resolves the width once and caches it in mSpecifyWidth. A fixed positive layout width wins,
     * then the screen width if screenWidth is set, otherwise 0; later changes to the layout params
     * are not seen. With the default screenWidth of true the result is positive, so the on-measure
     * margin path runs only when screenWidth is false and there is no fixed width.
     */
    private int getSpecifyWidth() {
        if (mSpecifyWidth == -1) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.width > 0) {
                mSpecifyWidth = lp.width;
            } else if (screenWidth) {
                mSpecifyWidth = getScreenWidth();
            } else {
                mSpecifyWidth = 0;
            }
        }
        return mSpecifyWidth;
    }

    /**
     * Inserts at the given index with the given params. Unlike addTab(int, View) it sets no tag
     * and no click listener, because notifyDataSetChanged sets them itself.
     */
    private void addTab(int position, View tab , LinearLayout.LayoutParams lp) {
        if (tabsContainer != null) {
            tabsContainer.addView(tab, position, lp);
        }
    }

    /**
     * Computes equal tab margins from the measured width when no width was known up front. It runs
     * only for shouldExpand with mAverageSpace, only once all tabCount tabs are present, and only
     * while the first tab still has zero measured width, so it acts on the first measure after a
     * rebuild. One of three cases below picks the margin.
     */
    private void calculateTabMarginOnMeasure(int widthMeasureSpec) {
        if (getSpecifyWidth() > 0 || !shouldExpand || !mAverageSpace) {
            return;
        }
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        LinearLayout tmpLayout = (LinearLayout) getChildAt(0); //ScrollView的SubView只能是一个ViewGroup
        int count = tmpLayout != null ? tmpLayout.getChildCount() : 0;
        View tab = tmpLayout != null ? tmpLayout.getChildAt(0) : null;
        if ((tab == null || tab.getMeasuredWidth() > 0) || count != tabCount) { //只在tab还未测量出宽度时计算
            return;
        }
        //校准宽度
        int tabsWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int allTabsWidth = 0;
        for (int i = 0; i < count; i++) {
            tab = tmpLayout.getChildAt(i);
            // measure(0, 0) is an UNSPECIFIED spec, so each tab reports its natural content width.
            tab.measure(0, 0);
            allTabsWidth += tab.getMeasuredWidth();
        }
        int totalPadding = tabPadding * 2 * count;
        int totalMinMargin = tabMinMargin * 2 * count;
        // For example, 4 tabs with tabPadding 24 and tabMinMargin 5 on a 1000px strip with 500px
        // of content: padding totals 192 and minimum margins total 40, and 1000 > 732, so the
        // margin is (1000 - 500 - 192) / 8 = 38.
        if (tabsWidth > allTabsWidth + totalPadding + totalMinMargin) {
            //可用宽度 > 总内容宽度 + 内间距 + 最小间距, 于是平分
            int margin = (tabsWidth - allTabsWidth - totalPadding) / (count * 2);
            for (int i = 0; i < count; i++) {
                tab = tmpLayout.getChildAt(i);
                tab.setPadding(tabPadding, 0, tabPadding, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = margin;
                // A weight of 0 removes any share of leftover space, so only the margins spread
                // the tabs out.
                layoutParams.weight = 0;
            }
        } else if (tabsWidth > totalMinMargin + allTabsWidth) {
            //可用宽度 > 总内容宽度 + 最小间距, 于是修改外间距让总内容宽度 + 修改后总外间距宽度 = 可用宽度
            int margin = (tabsWidth - allTabsWidth) / (count * 2);
            // The padding is left as it is. For example, 1000px with 900px of content and 40px of
            // minimum margins gives (1000 - 900) / 8 = 12 per side after integer division.
            for (int i = 0; i < count; i++) {
                tab = tmpLayout.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = margin;
                layoutParams.weight = 0;
            }
        } else {//可用宽度不足, 于是使用最小间距
            // The content plus minimum margins exceeds the width, so the strip scrolls and each
            // tab keeps the minimum margin.
            for (int i = 0; i < count; i++) {
                tab = tmpLayout.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                layoutParams.rightMargin = layoutParams.leftMargin = tabMinMargin;
                layoutParams.weight = 0;
            }
        }
    }

    /**
     * Builds a throwaway tab for each page, measures its natural width, and derives one margin for
     * all tabs from the known width minus the strip's padding and its own margins. It returns 0
     * when there is no adapter or no page; otherwise the result is never below tabMinMargin. As a
     * side effect it can set tabPadding to 0, and that value then stays for later tabs.
     */
    private int calculateTabMarginWithSpecifyWidth(ViewPager pager, int specifyWidth) {
        if (pager == null || pager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = pager.getAdapter();
        int selectedPageIndex = pager.getCurrentItem();
        int tabCount = adapter.getCount();
        if (tabCount <= 0) {
            return 0;
        }
        int totalLabelsWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            // These views are only measured and then discarded; notifyDataSetChanged creates the
            // real ones afterwards.
            View tab = getViewTab(adapter, i,selectedPageIndex);
            if (tab == null) {
                continue;
            }
            tab.measure(0, 0);
            totalLabelsWidth += tab.getMeasuredWidth();
        }
        // The strip's own left and right margins are subtracted when its params support margins.
        MarginLayoutParams lp = getLayoutParams() != null && getLayoutParams() instanceof MarginLayoutParams ? (MarginLayoutParams) getLayoutParams() : null;
        int extWidth = lp != null ? (lp.leftMargin + lp.rightMargin) : 0;
        int usedWidth = specifyWidth - getPaddingLeft() - getPaddingRight() - extWidth;
        int totalPadding = tabPadding * 2 * tabCount;
        int totalMinMargin = tabMinMargin * 2 * tabCount;
        int margin = tabMinMargin;
        if (usedWidth > totalLabelsWidth + totalPadding + totalMinMargin) {
            //tab 内容宽度 + 间距 < 可用宽度， 于是平分间距
            margin = (usedWidth - totalLabelsWidth - totalPadding) / (tabCount * 2);
        } else if (usedWidth > totalMinMargin + totalLabelsWidth) {
            //tab内容宽度 + min间距 < 可用宽度， 于是去掉padding，平分间距
            margin = (usedWidth - totalLabelsWidth) / (tabCount * 2);
            // The padding is dropped and the whole gap goes to margins. For example, 1000px with
            // 900px of labels and 4 tabs at 24px padding and 5px margins: 1000 is not above 1132
            // but is above 940, so the margin is 100 / 8 = 12.
            tabPadding = 0;
        } else { //tab内容宽度 + min间距 >= 可用宽度， 于是去掉padding，使用最小间距
            tabPadding = 0;
        }
        return margin;
    }

    /**
     * Asks a TipTabProvider adapter for a custom view. ITabView instances style themselves through
     * initTab; any other view gets the bitmap drawable or the default background. A null provider
     * or a null view yields null.
     */
    protected View getWidgetViewTab(TipTabProvider tipTabProvider, Drawable d, int position , boolean activated) {
        if (tipTabProvider == null) {
            return null;
        }
        View tab;
        tab = tipTabProvider.getTabWidget(position);
        if (tab != null) {
            tab.setSelected(activated);
            if (tab instanceof ITabView) {
                ((ITabView)tab).initTab(this, d, position, activated);
            } else {
                if (d != null) {
                    tab.setBackgroundDrawable(d);
                } else {
                    tab.setBackgroundResource(tabSwitch ? transparentColorId : tabBackgroundResId);
                }
            }
        }
        return tab;
    }

    /**
     * Icon tabs are plain ImageButtons; their selected state marks the active page only when
     * tabSwitch is on.
     */
    protected View getIconViewTab(int iconResId, Drawable d, boolean activated) {
        ImageButton tab = new ImageButton(getContext());
        setIconViewStyle(tab, iconResId, d, activated);
        return tab;
    }
    protected void setIconViewStyle(ImageButton icon, int iconResId, Drawable d, boolean activate) {
        if (icon != null) {
            icon.setImageResource(iconResId);
            icon.setSelected(tabSwitch && activate);
            if (d != null) {
                icon.setBackgroundDrawable(d);
            } else {
                icon.setBackgroundResource(tabSwitch ? transparentColorId : tabBackgroundResId);
            }
        }
    }

    /**
     * Builds a single-line, centred text tab, a RedDotTextView when red dots are enabled, and
     * turns a null text into an empty one. It applies caps and then colors, size and background
     * through setTextViewTabStyle. When shouldExpandByContent is on, it stores the text's pixel
     * width as the tabWeight tag.
     */
    protected View getTextViewTab(String text, int position, Drawable d , boolean activated) {
        if (text == null) {
            text = "";
        }
        TextView textView;
        if (redDotEnable) { //包含红点的Text
            textView = new RedDotTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            RedDotTextView redDotTextView = (RedDotTextView) textView;
            redDotTextView.setRedDot(redDotSize, redDotColor, 0, redDotStrokeColor);
            redDotTextView.setRedDotHintPaint(redDotHintTextSize, redDotHintTextColor);
            redDotTextView.setRedDotHintPadding(redDotHintPadding);
            redDotTextView.setLeftMargin(redDotLeftMargin);
            redDotTextView.setTopMargin(redDotTopMargin);
            redDotTextView.redDotForceUpdateRect = this.redDotForceUpdateRect;
        } else {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(text);
        textView.setSingleLine();
        // Reports the tab to accessibility services as a button.
        AccessibilityClassNameUtil.setAccessibilityClassName(textView, "Button");
        textView.setSelected(activated);
        if (textAllCaps) {
            // setAllCaps exists from API 14 on; older platforms get the text upper-cased once,
            // using locale.
            if (Build.VERSION.SDK_INT >= 14) {
                textView.setAllCaps(true);
            } else {
                textView.setText(textView.getText().toString().toUpperCase(locale));
            }
        }
        setTextViewTabStyle(textView, d, activated);
        if (shouldExpandByContent) {
            Paint paint = textView.getPaint();
            // Measured after setTextViewTabStyle, so the paint already has the tab's text size;
            // the raw text is measured, not the caps-transformed text.
            float textWidth = paint.measureText(text);
            textView.setTag(R.id.pagerSlidingTabStrip_tabWeight, textWidth);
        }
        return textView;
    }

    /**
     * Picks the tab kind from the adapter type; any adapter that is not an icon or widget provider
     * gets a text tab from getPageTitle, with a null or empty title shown as empty text. The
     * stored bitmap for the position, if any, is passed along, and the tab is active when position
     * equals selectItem.
     */
    protected View getViewTab(PagerAdapter adapter, int position, int selectItem) {
        if (adapter == null) {
            return null;
        }
        Drawable d = null;
        if (drawableMap != null) {
            d = drawableMap.get(position);
        }
        // IconTabProvider is checked first, so an adapter that implements both interfaces gets
        // icon tabs.
        if(adapter instanceof IconTabProvider) {
            return getIconViewTab(((IconTabProvider) adapter).getPageIconResId(position), d, position == selectItem);
        } else if(adapter instanceof TipTabProvider){
            return getWidgetViewTab((TipTabProvider)adapter, d, position, position == selectItem);
        } else {
            CharSequence title =  adapter.getPageTitle(position);
            String text = "";
            if (!TextUtils.isEmpty(title)) {
                text = String.valueOf(title);
            }
            return getDefaultViewTab(text, position, d, position == selectItem);
        }
    }

    private View getDefaultViewTab(String text, int position, Drawable d, boolean activated) {
        return getTextViewTab(text, position, d, activated);
    }

    /**
     * The display width in pixels; any exception returns a fixed fallback width instead.
     */
    private int getScreenWidth() {
        try {
            return getContext().getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return 1080;
        }
    }
    /**
     * The cast truncates toward zero, so 0.5dp at density 1 becomes 0.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * A helper for subclasses that add plain text tabs. It goes through addTab(int, View), which
     * sets the position tag, click listener and params, but applies no colors, size or typeface.
     */
    protected void addTextTab(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        //针对TextView来说是labelView
        if (shouldExpandByContent) {
            Paint paint = tab.getPaint();
            float textWidth = paint.measureText(title);
            tab.setTag(R.id.pagerSlidingTabStrip_tabWeight, textWidth);
        }
        addTab(position, tab);
    }

    /**
     * Adds an icon tab with no background or selection styling, through the same addTab path as
     * text tabs.
     */
    protected void addIconTab(final int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);
        addTab(position, tab);
    }

    /**
     * Waits for the container's first layout with a positive measured width, then spreads the
     * leftover width as equal margins through doAdjustTabMargin. The flag keeps listeners from
     * stacking up while one is pending.
     */
    private void scheduleAdjustTabMargin() {
        if (mLayoutChangeListenerSet) {
            return;
        }
        mLayoutChangeListenerSet = true;
        tabsContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (tabsContainer.getMeasuredWidth() > 0) { //测量到宽度了
                    // The listener removes itself before adjusting, so the relayout it causes does
                    // not run it again.
                    v.removeOnLayoutChangeListener(this);
                    doAdjustTabMargin();
                    mLayoutChangeListenerSet = false;
                }
            }
        });
    }

    /**
     * Splits the container width not used by tab widths equally between both sides of every tab.
     * For example, 1000px with 800px of tabs and 5 tabs gives 200 / 10 = 20px on each side.
     */
    private void doAdjustTabMargin() {
        int totalWidth = tabsContainer.getMeasuredWidth();
        int totalLabelWidth = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            totalLabelWidth += tabsContainer.getChildAt(i).getMeasuredWidth();
        }
        int remainderSpace = totalWidth - totalLabelWidth;
        int margin = remainderSpace / (tabsContainer.getChildCount() * 2);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            lp.leftMargin = lp.rightMargin = margin;
        }
        // The relayout is posted rather than requested inline, since this runs from a
        // layout-change callback.
        tabsContainer.post(new Runnable() {
            @Override
            public void run() {
                tabsContainer.requestLayout();
            }
        });
    }

    /**
     * Margins must be set before super.onMeasure so that the measure pass that follows already
     * uses them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        calculateTabMarginOnMeasure(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds a tab with its position tag and click listener, choosing params by the same flags as
     * notifyDataSetChanged. The one difference is that tabs weighted by content get zero width
     * here, so the weights alone decide their size.
     */
    protected void addTab(int position, View tab) {
        // 设置可以获取focus的时候focus
        tab.setFocusable(true);
        tab.setTag(R.id.pagerSlidingTabStrip_tabPosition, position);
        tab.setOnClickListener(this);

        //宽度根据label自适应
        boolean shouldExpandByContent = this.shouldExpandByContent && tab.getTag(R.id.pagerSlidingTabStrip_tabWeight) != null;
        if (shouldExpand) { //占满宽度
            if (mAverageSpace) {
                tabsContainer.addView(tab, position, defaultTabLayoutParams);
            } else {
                tabsContainer.addView(tab, position, expandedTabLayoutParams);
            }
        } else if (shouldExpandByContent) { //宽度根据label自适应, 可以从tab的tag字段获取每个label的width比例
            float weight = (float) tab.getTag(R.id.pagerSlidingTabStrip_tabWeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
            tabsContainer.addView(tab, position, layoutParams);
        } else { //设置左右padding,由内容撑开宽度
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tabsContainer.addView(tab, position, defaultTabLayoutParams);
        }
    }

    private Drawable getDrawable(int position) {
        return drawableMap.get(position);
    }

    /**
     * Reapplies the background and text color of every tab after the active color changes, without
     * touching size or typeface; bitmap tabs keep transparent text. Text and icon tabs use
     * currentPosition, while ITabView tabs use the pager's current item. A tab that is both a
     * TextView and an ITabView is handled as a TextView.
     */
    private void updateTabViewColor() {
        if (tabsContainer == null) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab == null) {
                continue;
            }
            Drawable drawable = getDrawable(i);
            if(drawable != null) {
                tab.setBackgroundDrawable(drawable);
            }else {
                tab.setBackgroundResource(tabSwitch ? transparentColorId : tabBackgroundResId);
            }
            // Checks drawableMap again instead of using drawable above, which holds the same
            // entry.
            if(tab instanceof TextView) {
                TextView textView = (TextView) tab;
                if (drawableMap.get(i) != null) {
                    textView.setTextColor(transparentColor);
                } else {
                    textView.setTextColor(i == currentPosition ? tabTextColor : tabDeactivateTextColor);
                }
            }else if(tab instanceof ImageButton) {
                ((ImageButton)tab).setSelected(tabSwitch && i == currentPosition);
            }else if(tab instanceof ITabView) {
                ((ITabView)tab).update(this, drawable, i, getCurrentItem() == i);
            }
        }
    }

    /**
     * Restyles every existing tab after a text, typeface or switch setting changes. It treats the
     * pager's current item as active, or 0 without a pager: text tabs go through
     * setTextViewTabStyle, icons only update their selection, and ITabView tabs update themselves.
     */
    private void updateTabStyles() {
        if (tabsContainer == null) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab == null) {
                continue;
            }
            Drawable d = null;
            if (drawableMap != null) {
                d = drawableMap.get(i);
            }
            int selectItem = 0;
            if (pager != null) {
                selectItem = pager.getCurrentItem();
            }
            if(pager != null) {
                pager.getAdapter();
            }
            if(tab instanceof TextView) {
                setTextViewTabStyle((TextView)tab, d, selectItem == i);
            }else if(tab instanceof ImageButton) {
                ((ImageButton)tab).setSelected(tabSwitch && i == selectItem);
            }else if(tab instanceof ITabView) {
                ((ITabView)tab).update(this, d, i, selectItem == i);
            }
        }
    }

    /**
     * With a bitmap drawable, the text is made transparent and the drawable becomes the
     * background, and size and typeface are left as they were. Otherwise color, size and weight
     * follow the active state. With tabSwitch the active tab is 1.2 times larger and bold, so 36px
     * becomes 43.2px; activateTextBold alone bolds without enlarging.
     */
    protected void setTextViewTabStyle(TextView textView, Drawable d, boolean activated) {
        if (textView == null) {
            return;
        }

        float activateTextSize = tabTextSize * mTabTextSizeScaleRate;

        if(d != null) {
            textView.setTextColor(transparentColor);
            textView.setBackgroundDrawable(d);
        }else {
            textView.setTextColor(activated ? tabTextColor : tabDeactivateTextColor);
            // Sizes are set in pixels because tabTextSize already holds a pixel value.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tabSwitch && activated) ? activateTextSize : tabTextSize);
            textView.setTypeface(Typeface.create(tabTypeface, (tabSwitch || activateTextBold) && activated ? Typeface.BOLD : tabTypefaceStyle));
            textView.setBackgroundResource(tabSwitch ? transparentColorId : tabBackgroundResId);
        }
    }

    public PagerAdapter getPagerAdapter() {
        if (pager != null) {
            return pager.getAdapter();
        }
        return null;
    }

    /**
     * Marks the given position as selected and restyles the text tabs for it, over the smaller of
     * tabCount and the child count. With redDotAutoDismiss, the newly selected tab's red dot is
     * hidden. Bitmap tabs keep transparent text. Color, typeface and size are each guarded by a
     * comparison before being set.
     */
    public void updateActivateTab(int position) {
        if (tabsContainer == null) {
            return;
        }
        for(int i = 0;i < Math.min(tabCount, tabsContainer.getChildCount()); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab == null) {
                continue;
            }
            if(tab instanceof TextView) {
                TextView textView = (TextView) tab;
                textView.setSelected(position == i);

                // 点击会隐藏红点
                if(redDotAutoDismiss && position == i && textView instanceof RedDotTextView){
                    ((RedDotTextView) textView).hideRedDot();
                }

                if (drawableMap.get(i) != null) {
                    textView.setTextColor(transparentColor);
                } else {
                    int tabTextColor = position == i ? this.tabTextColor : tabDeactivateTextColor;
                    Typeface tabTypeface = Typeface.create(this.tabTypeface, (tabSwitch || activateTextBold) && position == i ? Typeface.BOLD : tabTypefaceStyle);
                    float textSize = (tabSwitch && position == i) ? tabTextSize * mTabTextSizeScaleRate : tabTextSize;
                    if (textView.getTextColors() != ColorStateList.valueOf(tabTextColor)) {
                        textView.setTextColor(tabTextColor);
                    }
                    if (textView.getTypeface() != tabTypeface) {
                        textView.setTypeface(tabTypeface);
                    }
                    // getTextSize returns pixels, which matches the COMPLEX_UNIT_PX value set
                    // here.
                    if (textView.getTextSize() != textSize) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
            }else if(tab instanceof ITabView) {
                tab.setSelected(position == i);
                Drawable d = (drawableMap != null ? drawableMap.get(i) : null);
                ((ITabView) tab).update(this, d, i, position == i);
            }else {
                tab.setSelected(position == i);
            }
        }
    }

    /**
     * Returns false when both the new and the stored URL are empty; otherwise true when nothing is
     * stored or the stored URL differs. Repeating the same URL is therefore a no-op, and so is
     * clearing a slot that is already empty.
     */
    public boolean needChangePic(int position, String drawableUrl) {
        if (TextUtils.isEmpty(drawableUrl) && TextUtils.isEmpty(imageUrlMap.get(position))) {
            return false;
        }
        return TextUtils.isEmpty(imageUrlMap.get(position)) || !imageUrlMap.get(position).equals(drawableUrl);
    }

    /**
     * Shows a bitmap as the background of the text tab at position, or removes it when the bitmap
     * or URL is missing. Removal restores the saved params and the normal styling. Setting it
     * scales the bitmap to fit the tab height, widens the tab to fit it, and hides the text by
     * coloring it transparent. Non-text tabs, and tabs or bitmaps with a zero size, are left
     * unchanged.
     */
    public void setTvBackgroundByPositionRes(int position, Bitmap bitmap , String drawableUrl) {
        if(!needChangePic(position ,drawableUrl)) {
            return;
        }
        Bitmap resImage = bitmap;
        // Only the iteration where i equals position does any work.
        for(int i = 0;i < tabCount;i++) {
            if(position == i) {
                View tab = tabsContainer.getChildAt(i);
                if(tab == null) {
                    continue;
                }
                if(tab instanceof TextView) {
                    TextView textView = (TextView) tab;
                    if (resImage == null || TextUtils.isEmpty(drawableUrl)) {
                        drawableMap.remove(position);
                        imageUrlMap.remove(position);
                        ViewGroup.LayoutParams lp = mLayoutParamsMap.get(position);
                        if (lp != null) {
                            textView.setLayoutParams(lp);
                        }
                        mLayoutParamsMap.remove(position);
                        setTextViewTabStyle((TextView) tab, null, position == getCurrentItem());
                    } else {
                        // 图片宽高存在为0情况，请忽略
                        if (resImage.getWidth() == 0 || resImage.getHeight() == 0 || textView.getMeasuredWidth() == 0 || textView.getMeasuredHeight() == 0) {
                            return;
                        }
                        int measureHeight = textView.getMeasuredHeight() - dp2px(3) * 2; //上下各减3dp
                        // The bitmap is only ever shrunk. For example, a 44px-high tab at density
                        // 2 leaves 44 - 12 = 32px, so a 64px-high bitmap is scaled by 0.5, while a
                        // shorter bitmap keeps its size.
                        if (measureHeight > 0 && measureHeight < resImage.getHeight()) {
                            float scale = (float) (measureHeight * 1.0 / resImage.getHeight());
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale); // 长和宽放大/缩小的比例
                            resImage = Bitmap.createBitmap(resImage, 0, 0, resImage.getWidth(), resImage.getHeight(), matrix, true);
                        }
                        // 保存原始LayoutParams，以便去掉图片时恢复
                        ViewGroup.LayoutParams params = mLayoutParamsMap.get(position);
                        ViewGroup.LayoutParams lp = tab.getLayoutParams();
                        // The original params are saved the first time, or when the saved entry is
                        // still the tab's current params. A copy is then changed, so the saved
                        // object stays intact for restoring.
                        if (params == null || params == lp) {
                            mLayoutParamsMap.put(position, lp);
                            lp = new LinearLayout.LayoutParams(lp);
                        }
                        // For example, a 300px image on a 1080px screen with 24px padding gives
                        // 300 + 48 = 348px, while a 700px image is capped at 540 + 48.
                        lp.width = Math.min(resImage.getWidth(), getScreenWidth() / 2) + tabPadding * 2;
                        tab.setLayoutParams(lp);

                        // Centre gravity draws the bitmap at its own size in the middle of the tab
                        // rather than stretching it.
                        Drawable d = new BitmapDrawable(getResources(), resImage);
                        ((BitmapDrawable) d).setGravity(Gravity.CENTER);
                        drawableMap.put(position, d);
                        imageUrlMap.put(position, drawableUrl);
                        ((TextView) tab).setBackgroundDrawable(d);
                        ((TextView) tab).setTextColor(transparentColor);
                    }
                }
            }
        }
    }

    /**
     * Scrolls the strip to the pager's current tab. It changes mTempOffset first, so two
     * consecutive calls produce different targets and the second one is not skipped.
     */
    public void showActiveTab() {
        if (pager == null) {
            return;
        }
        ++mTempOffset;
        if (mTempOffset > 5) {
            mTempOffset = 1;
        }
        scrollToChild(pager.getCurrentItem(), mTempOffset);
    }

    /**
     * Centres the tab at position within the parent's width, shifted by offset pixels;
     * HorizontalScrollView clamps the result to its scroll range. For example, a tab with left 600
     * and width 200 in a 1000px parent with offset 0 gives 600 + 100 - 500 = 200. The call is
     * skipped when scrolling is off, there are no tabs, the tab or parent is missing, or the
     * target equals lastScrollX.
     */
    private void scrollToChild(int position, int offset) {
        if(!supportScroll) {
            return;
        }
        if (tabCount == 0) {
            return;
        }

        if (tabsContainer.getChildAt(position) == null || tabsContainer.getParent() == null) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset + tabsContainer.getChildAt(position).getWidth() / 2 - ((View) tabsContainer.getParent()).getWidth() / 2;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Draws over the tabs: a rounded indicator under the current tab, a full-width underline, and
     * dividers between the tabs. The indicator is indicatorWidth wide and centred on its tab.
     * While moving toward the next tab it first stretches its right edge, then pulls its left edge
     * along: at offset 0.25 the right edge has covered half the gap, and at 0.75 the left edge
     * has.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before any tabs exist or when currentPosition points past the container,
        // for example right after a rebuild with fewer pages.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        // 画矩形（指示条）
        rectPaint.setColor(indicatorColor);
        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft() + (currentTab.getWidth() - indicatorWidth) / 2;
        float lineRight = lineLeft + indicatorWidth;
        // The indicator only stretches toward a following tab, so the last tab never stretches.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            float nextTabRight = nextTab.getLeft() + (nextTab.getWidth() - indicatorWidth) / 2 + indicatorWidth;
            float diffRight = (nextTabRight - lineRight);
            if (currentPositionOffset < 0.5f) {
                // 前半段先拉长右边
                lineRight += diffRight * currentPositionOffset * 2;
            } else {
                // 后半段左边跟上
                lineLeft += (currentPositionOffset - 0.5f) * diffRight * 2;
                lineRight += diffRight;
            }
        }
        // 调整指示条和文字的距离
        RectF indicatorRect = new RectF(lineLeft, height - indicatorHeight - underlineHeight, lineRight, height - underlineHeight);
        // A corner radius of half the height gives fully rounded ends, and the indicator sits
        // directly above the underline.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, rectPaint);

        // 在底部画下划线
        rectPaint.setColor(underlineColor);
        // The underline spans the container's full width rather than the visible area.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 画Tab直接的分割线
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each divider sits at a tab's right edge; the last tab gets none.
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }
    /**
     * With isUnderLineAdaptiveTextWidth on a text tab, returns the inset that centres the text
     * inside the tab, but never less than the real left padding; otherwise it returns the left
     * padding. For example, a 200px tab with 120px of text gives 40.
     */
    private int getCurrentTabPaddingLeft(View currentTab){
        if(currentTab == null){
            return 0;
        }
        int left;
        if(isUnderLineAdaptiveTextWidth && currentTab instanceof TextView){
            TextView textView = (TextView)currentTab;
            int adaptiveWidth = (int) textView.getPaint().measureText(textView.getText().toString());
            adaptiveWidth = (textView.getWidth() - adaptiveWidth)/2;
            left = adaptiveWidth < currentTab.getPaddingLeft() ? currentTab.getPaddingLeft() : adaptiveWidth;
        } else {
            left = currentTab.getPaddingLeft();
        }
        return left;
    }

    /**
     * The same calculation as getCurrentTabPaddingLeft, applied to the right side.
     */
    private int getCurrentTabPaddingRight(View currentTab){
        if(currentTab == null) {
            return 0;
        }
        int padRight;
        if(isUnderLineAdaptiveTextWidth && currentTab instanceof TextView){
            TextView textView = (TextView)currentTab;
            int adaptiveWidth = (int) textView.getPaint().measureText(textView.getText().toString());
            adaptiveWidth = (textView.getWidth() - adaptiveWidth)/2;
            padRight = adaptiveWidth < currentTab.getPaddingRight() ? currentTab.getPaddingRight() : adaptiveWidth;
        } else {
            padRight = currentTab.getPaddingRight();
        }
        return padRight;
    }

    public void setUnderLineAdaptiveTextWidth(boolean underLineAdaptiveTextWidth) {
        this.isUnderLineAdaptiveTextWidth = underLineAdaptiveTextWidth;
    }

    /**
     * While tabSwitch is on, interpolates text size between the current and next text tabs. At
     * offset 0.5, with 12px text and a rate of 1.2, the current tab gets (1.2 - 0.1) * 12 = 13.2
     * and the next gets 1.1 * 12 = 13.2, both truncated to 13. Pairs of ITabView tabs receive the
     * offset instead; mixed pairs and the last tab, which has no next tab, are left alone.
     */
    private void pageScrolled(int position, float positionOffset) {

        if(tabCount < 1) {
            return;
        }
        if(position > tabCount - 1) {
            return;
        }

        View currentTab = tabsContainer.getChildAt(position);
        View nextTab = tabsContainer.getChildAt(position + 1);

        if (currentTab != null && nextTab != null) {

            if(nextTab instanceof TextView && currentTab instanceof TextView) {
                TextView currentTextView = (TextView) currentTab;
                TextView nextTextView = (TextView) nextTab;
                if (tabSwitch) {
                    // 当前tab由放大比例缩回原大小, 下一个tab由原大小放大
                    float scaleDelta = positionOffset * (mTabTextSizeScaleRate - 1);
                    // The int cast truncates, so the sizes step in whole pixels during a swipe.
                    currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((mTabTextSizeScaleRate - scaleDelta) * tabTextSize));
                    nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((scaleDelta + 1) * tabTextSize));
                }
            }else if(nextTab instanceof ITabView && currentTab instanceof ITabView) {
                ((ITabView)currentTab).onPageScrolled(true, position, positionOffset);
                ((ITabView)nextTab).onPageScrolled(false, position, positionOffset);
            }
        }
    }

    /**
     * Keeps the strip in step with the pager: scroll events move the indicator and text sizes,
     * selection restyles the tabs, and every callback is forwarded to delegatePageListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onDraw reads these two fields to place and stretch the indicator.
            currentPosition = position;
            currentPositionOffset = positionOffset;

            View currentTab = tabsContainer.getChildAt(position);
            // Scrolling by the same fraction of the tab width keeps the strip moving with the
            // page; halfway across a 200px tab adds 100px.
            int offset = currentTab != null ? (int) (positionOffset * currentTab.getWidth()) : 0;
            scrollToChild(position, offset);
            pageScrolled(position, positionOffset);
            // invalidate is needed because the indicator is drawn in onDraw, not by a child view.
            invalidate();

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPagerScrollStatus = state;
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {

            // The delegate hears about the selection before the tabs are restyled.
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
            updateActivateTab(position);
        }
    }

    /**
     * Called with the tapped tab's index before the pager is moved.
     */
    public interface OnTabClickListener {
        void onClick(int position);
    }

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }
    /**
     * Adapters implementing this supply their own tab view per position; a null view leaves that
     * index without a tab.
     */
    public interface TipTabProvider {
        View getTabWidget(int position);
    }

    /**
     * Custom tab views implementing this get styling calls from the strip: initTab on creation,
     * update when selection or style changes, and onPageScrolled during a swipe, with activated
     * true for the tab being left and false for the next tab.
     */
    public interface ITabView {
        void initTab(PagerSlidingTabStrip ins, Drawable d, int position, boolean activated);
        void update(PagerSlidingTabStrip ins, Drawable d, int position, boolean activated);
        void onPageScrolled(boolean activated, int position, float positionOffset);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * The height in pixels; it also sets the indicator's corner radius to half of it.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * The height in pixels of the bottom line. The indicator is drawn just above it, so this also
     * moves the indicator.
     */
    public void setUnderlineHeight(int indicatorHeight) {
        this.underlineHeight = indicatorHeight;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Only requests layout; existing tabs keep their params until notifyDataSetChanged rebuilds
     * them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * Takes effect only for tabs created afterwards.
     */
    public void setShouldExpandByContent(boolean shouldExpandByContent) {
        this.shouldExpandByContent = shouldExpandByContent;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    /**
     * Converts sp to pixels with the scaled density and restyles all tabs; for example, 14sp at a
     * scaledDensity of 3 is 42px.
     */
    public void setTextSize(int textSizeSp) {
        this.tabTextSize = (int) (textSizeSp * getResources().getDisplayMetrics().scaledDensity);
        updateTabStyles();
    }
    /**
     * Takes a dimension resource id, not a size.
     */
    public void setTextSizeId(int textSize) {
        this.tabTextSize = getResources().getDimensionPixelSize(textSize);
        updateTabStyles();
    }

    public int getTextSize() {
        return tabTextSize;
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return tabTextColor;
    }

    /**
     * The style applies to inactive tabs; active tabs become bold when tabSwitch or
     * activateTextBold is set.
     */
    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Only stored here; it takes effect on the next styling pass.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
    }

    public int getTabBackground() {
        return tabBackgroundResId;
    }

    /**
     * Stores the padding for tabs built afterwards; updateTabStyles does not change the padding of
     * existing tabs.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPadding;
    }
    /**
     * Turning this on enlarges and bolds the active text tab, makes tab backgrounds transparent,
     * and lets icon tabs show a selected state.
     */
    public void setTabSwitch(boolean tabSwitch) {
        this.tabSwitch = tabSwitch;
        updateTabStyles();
    }

    public void setActivateTextBold(boolean bold) {
        this.activateTextBold = bold;
        updateTabStyles();
    }

    /**
     * Goes through updateTabViewColor, which changes only colors and backgrounds.
     */
    public void setActivateTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabViewColor();
    }

    public boolean isSupportScroll() {
        return supportScroll;
    }

    /**
     * When false, the strip no longer scrolls to follow the pager or setCurrentItem.
     */
    public void setSupportScroll(boolean supportScroll) {
        this.supportScroll = supportScroll;
    }

    public void setDeactivateTextColor(int textColor) {
        this.tabDeactivateTextColor = textColor;
        updateTabStyles();
    }

    /**
     * Restores only currentPosition; the cast requires the state to come from onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    /**
     * Saves the current tab index together with the scroll view's own state.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * A Parcelable holder that writes currentPosition after the superclass state and reads it back
     * in the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public SavedState(Parcelable superState) {
            super(superState);
        }
        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    /**
     * Runs once after the layout that follows notifyDataSetChanged. It unregisters itself first,
     * then syncs currentPosition with the pager, scrolls to that tab with no offset, and notifies
     * mGlobalCallback.
     */
    @Override
    public void onGlobalLayout() {
        realseRes();
        currentPosition = pager.getCurrentItem();
        scrollToChild(currentPosition, 0);
        if (this.mGlobalCallback != null) {
            mGlobalCallback.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also unregisters the global layout listener, so it cannot run while the view
        // is off the window.
        realseRes();
    }

    /**
     * Removes this strip as a global layout listener, using the method name that exists from API
     * 16 on when it is available.
     */
    public void realseRes() {
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * The single callback run at the end of each onGlobalLayout.
     */
    public interface onGlobalLayoutCallback {
        void start();
    }


    /**
     * From touch down until the gesture ends, the given view is asked not to intercept, so drags
     * on the strip stay with it.
     */
    public void setDisallowInterceptTouchEventView(ViewGroup view) {
        this.mDisallowInterceptTouchEventView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisallowInterceptTouchEventView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // The strip's own interception is unchanged; only the registered view's behaviour is
        // adjusted.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Reads the position tag set when the tab was added; views without an Integer tag are ignored.
     * The listener is told first, then the pager switches page with mSmoothScroll, which in turn
     * fires onPageSelected and restyles the tabs.
     */
    @Override
    public void onClick(View view) {
        Object tab = view.getTag(R.id.pagerSlidingTabStrip_tabPosition);
        int position = -1;
        if(tab != null && (tab instanceof Integer)) {
            position = (int)tab;
        }
        if(position < 0) {
            return;
        }

        if (onTabClickListener != null) {
            onTabClickListener.onClick(position);
        }
        if (pager != null) {
            pager.setCurrentItem(position, mSmoothScroll);
        }
    }

    /**
     * Shows the dot only on RedDotTextView tabs, only when red dots are enabled, and not on the
     * current tab unless redDotAllowShowCurrent is set.
     */
    public void showRedDot(int position) {
        if(!redDotEnable) {
            return;
        }

        if (tabsContainer != null) {
            View tab = tabsContainer.getChildAt(position);
            if(tab != null && tab instanceof RedDotTextView && (redDotAllowShowCurrent || currentPosition != position)) {
                ((RedDotTextView) tab).showRedDot();
            }
        }
    }

    // 设置当前位置是否允许显示红点
    public void setRedDotAllowShowCurrent(boolean allowShowCurrent) {
        this.redDotAllowShowCurrent = allowShowCurrent;
    }

    // 设置强制重新计算红点位置，为false时只有点击的时候才强制重新计算位置
    public void setRedDotForceUpdateRect(int position, boolean forceUpdateRect) {
        // Only RedDotTextView tabs are affected, and the call is ignored while red dots are
        // disabled.
        if(!redDotEnable) {
            return;
        }

        if (tabsContainer != null) {
            View tab = tabsContainer.getChildAt(position);
            if (tab != null && tab instanceof RedDotTextView) {
                ((RedDotTextView) tab).redDotForceUpdateRect = forceUpdateRect;
            }
        }
    }

    /**
     * Follows the same rules as showRedDot(int), passing a number for the dot to show.
     */
    public void showRedDot(int position, int hintNumber){
        if(!redDotEnable) {
            return;
        }

        if (tabsContainer != null) {
            View tab = tabsContainer.getChildAt(position);
            if(tab != null && tab instanceof RedDotTextView && (redDotAllowShowCurrent || currentPosition != position)) {
                ((RedDotTextView) tab).showRedDot(hintNumber);
            }
        }
    }

    /**
     * A margin set here applies to one tab only and is lost when notifyDataSetChanged rebuilds the
     * tabs.
     */
    public void setRedDotLeftMargin(int position, int leftMargin) {
        if(!redDotEnable) {
            return;
        }

        if (tabsContainer != null ) {
            View tab = tabsContainer.getChildAt(position);
            if(tab != null && tab instanceof RedDotTextView) {
                ((RedDotTextView) tab).setLeftMargin(leftMargin);
            }
        }
    }

    public void setRedDotTopMargin(int position, int topMargin) {
        if(!redDotEnable) {
            return;
        }

        if (tabsContainer != null ) {
            View tab = tabsContainer.getChildAt(position);
            if(tab != null && tab instanceof RedDotTextView) {
                ((RedDotTextView) tab).setTopMargin(topMargin);
            }
        }
    }

    /**
     * Hides the dot whether or not the tab is the current one.
     */
    public void hideRedDot(int position) {
        if(!redDotEnable) {
            return;
        }

        if (tabsContainer != null) {
            View tab = tabsContainer.getChildAt(position);
            if(tab != null && tab instanceof RedDotTextView) {
                ((RedDotTextView) tab).hideRedDot();
            }
        }
    }
}
