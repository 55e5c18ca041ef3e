/*
 * Builds a title bar with three slots (left, center and right LinearLayouts) inside a container
 * the caller supplies, and fills the slots with views described by ActionType records. The call
 * order is inflate, then addAction for each entry, then create or update. addAction only queues
 * entries into per-location lists. createLayout turns entries that have no view yet into views,
 * and records them in actionTypesOld and in a tag-to-view map that getActionView, removeView,
 * setVisibility and setTheme all read. A global layout listener, registered by resize, gives the
 * three slots their widths after layout. setVisibility and canAddAction show right-side entries by
 * priority, where a lower number wins.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AppConfig2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DrawableUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TitleBar {
    /**
     * Built once, lazily, by resize and registered again on each resize call; setVisibility also
     * invokes it directly, and release unregisters it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * 最大显示action数
     */
    private static final int MAX_ACTIONS = 3;

    private float spacing = 8.0F;
    /**
     * Default edge margin in dp; addView converts it with dp2px when the entry's hasMargin is
     * true.
     */
    public static final int SPACE = 8;
    public static final int ICON_PADDING_SHOW_BADGE = 3;
    public static final int RED_RIGHT_MARGIN = 7;
    public static final int RED_TOP_MARGIN = 12;
    public static final int BADGE_LEFT_MARGIN = 0;
    public static final int BADGE_BOTTOM_MARGIN = 0;
    public static final int BADGE_TOP_MARGIN = 6;
    public static final int BADGE_RIGHT_MARGIN = 0;

    /**
     * Values matched against ActionType.location to pick a slot; any other value makes addAction
     * drop the entry.
     */
    public static final int CENTER = 0;
    public static final int LEFT = -1;
    public static final int RIGHT = 1;
    /**
     * When true, the layout listener widens the center slot and pads it on the side of the wider
     * neighbour.
     */
    private boolean titleFillSpace;

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    private LinearLayout viewC;
    private LinearLayout viewR;
    private LinearLayout viewL;
    private View titleBar;
    private Activity context;

    /**
     * Entries queued by addAction, in insertion order per location; create, update and setTheme
     * walk these lists.
     */
    private List<ActionType> actionTypesLeft = new ArrayList<>();
    private List<ActionType> actionTypesRight = new ArrayList<>();
    private List<ActionType> actionTypesCenter = new ArrayList<>();
    /**
     * Tag to built view, filled only in addView after a view exists. addAction rejects a tag
     * already in this map, but two entries with the same tag queued before create are both built,
     * and the map then keeps the later view.
     */
    private HashMap<String, View> actionTypeHashMap = new HashMap<>();
    /**
     * Entries that already have a view; createLayout skips them, so create and update can be
     * called repeatedly without duplicates. removeView leaves entries here, so update does not
     * rebuild a removed entry.
     */
    private List<ActionType> actionTypesOld = new ArrayList<>();

    private ViewGroup titleContainer;
    /**
     * Starts dark, so setTheme(THEME_DARK) before any other theme is a no-op.
     */
    private int mTheme = THEME_DARK;

    public TitleBar(Activity activity) {
        context = activity;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public View getActionView(String tag) {
        return actionTypeHashMap.get(tag);
    }

    public View getBack() {
        return getActionView(ActionType.BACK);
    }

    public View getTitle() {
        return getActionView(ActionType.TITLE);
    }

    public LinearLayout getViewL() {
        return viewL;
    }

    public LinearLayout getViewR() {
        return viewR;
    }

    public LinearLayout getViewC() {
        return viewC;
    }

    public TitleBar setSpacing(float val) {
        spacing = val;
        return this;
    }

    /**
     * Must run before create, because the three slot fields stay null until the end of this
     * method.
     */
    public TitleBar inflate(ViewGroup container) {
        if (container == null) {
            throw new IllegalStateException("Title Bar Container Layout must not be null");
        }
        titleContainer = container;
        // With attachToRoot true, LayoutInflater returns the container itself, so titleBar is the
        // container: background, status-bar padding and the layout listener all apply to it.
        titleBar = LayoutInflater.from(context).inflate(R.layout.host_title_bar, container, true);
        // A default underline is set only when the container has no background of its own.
        if (titleBar.getBackground() == null) {
            titleBar.setBackgroundResource(R.drawable.host_gray_underline);
        }
        titleBar.setClickable(true);
        resize();
        fitStatusBar();
        viewL = (LinearLayout) titleBar.findViewById(R.id.layout_left);
        viewR = (LinearLayout) titleBar.findViewById(R.id.layout_right);
        viewC = (LinearLayout) titleBar.findViewById(R.id.layout_center);
        return this;
    }

    public void hideTitleBar() {
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (titleContainer != null) {
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加action时记录在list中
     */
    public TitleBar addAction(ActionType actionType, View.OnClickListener listener) {

        // Null entries are ignored. The duplicate check only sees tags that already have views
        // (see actionTypeHashMap). The listener is stored on the entry even when null, replacing
        // any listener set earlier.
        if (actionType != null && !actionTypeHashMap.containsKey(actionType.tag)) {
            actionType.setOnClickListener(listener);
            switch (actionType.location) {
                case LEFT:
                    actionTypesLeft.add(actionType);
                    break;

                case CENTER:
                    actionTypesCenter.add(actionType);
                    break;

                case RIGHT:
                    actionTypesRight.add(actionType);
                    break;
            }
        }
        return this;
    }

    // 每次调用create方法， 已经添加的ActionType不会再加入到titlebar中
    public TitleBar create() {
        createLayout(viewL, actionTypesLeft);
        createLayout(viewC, actionTypesCenter);
        createLayout(viewR, actionTypesRight);
        return this;
    }

    /**
     * Builds any new entries like create and also registers the layout listener again, so slot
     * widths are recomputed on the next layout pass.
     */
    public void update() {
        createLayout(viewL, actionTypesLeft);
        createLayout(viewC, actionTypesCenter);
        createLayout(viewR, actionTypesRight);
        resize();
    }

    /**
     * The map does not record the slot, so all three are asked to remove the view. The entry stays
     * in actionTypesOld and its location list.
     */
    public void removeView(String tag) {
        View view = getActionView(tag);
        if (view != null) {
            viewL.removeView(view);
            viewC.removeView(view);
            viewR.removeView(view);
            actionTypeHashMap.remove(tag);
        }
    }

    /**
     * A NullPointerException, for example from a slot that is still null because inflate has not
     * run, skips that entry without recording it, so a later create or update tries it again.
     */
    private void createLayout(LinearLayout linearLayout, List<ActionType> actionTypes) {
        for (ActionType actionType : actionTypes) {
            if (!actionTypesOld.contains(actionType)) {
                try {
                    addView(actionType, linearLayout);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 沉浸式状态栏的处理
     */
    private void fitStatusBar() {
        // Grows the bar by the status bar height and adds the same amount to the top padding, so
        // the slots sit below the status bar. Nothing changes unless the params are
        // MarginLayoutParams.
        if (AppConfig2.isFitStatusBar && titleBar != null) {
            final ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                layoutParams.height += DisplayUtil.getStatusBarHeight(context);
                titleBar.setLayoutParams(layoutParams);

                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + DisplayUtil.getStatusBarHeight(context),
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        }
    }

    /**
     * Width 0 means WRAP_CONTENT and height 0 means MATCH_PARENT (WRAP_CONTENT for text). A view
     * is built for a TextView class, for an ImageView class with a drawable above 0, or for a
     * layout above 0. If none of these applies, nothing is added or recorded.
     */
    private void addView(ActionType actionType, LinearLayout parent) {
        int width = actionType.width != 0 ? actionType.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = actionType.height != 0 ? actionType.height : ViewGroup.LayoutParams.MATCH_PARENT;
        View view = null;

        if (actionType.cls == TextView.class) {
            height = actionType.height != 0 ? actionType.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            TextView textView = new TextView(context);
            // A color resource above 0 wins over the default color, and a non-empty colorStr then
            // overrides both.
            textView.setTextColor(context.getResources().getColor(actionType.colorRes > 0 ? actionType.colorRes : R.color.host_color_000000_cfcfcf));

            if (!TextUtils.isEmpty(actionType.colorStr)) {
                textView.setTextColor(Color.parseColor(actionType.colorStr));
            }

            String contentDes = "";
            // contentStr takes precedence over the content resource; the result serves as both
            // text and accessibility description.
            if (!TextUtils.isEmpty(actionType.contentStr)) {
                contentDes = actionType.contentStr;
            } else if (actionType.content > 0) {
                contentDes = context.getResources().getString(actionType.content);
            }
            textView.setContentDescription(contentDes);
            textView.setText(contentDes);
            textView.setTextSize(actionType.fontSize > 0 ? actionType.fontSize : 18);//18sp
            textView.setTypeface(actionType.typeface == null ? Typeface.defaultFromStyle(Typeface.NORMAL) : actionType.typeface);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            if (actionType.drawableNormal > 0) {
                textView.setCompoundDrawablePadding(DisplayUtil.dp2px(context, 5.0F));
                textView.setCompoundDrawables(DrawableUtil.getDrawable(context, actionType.drawableNormal), null, null, null);
            }

            view = textView;

        } else if (actionType.cls == ImageView.class && actionType.drawableNormal > 0) {
            view = new ImageView(context);
            // Tint precedence is colorStr, then colorRes, then the plain drawable; each later
            // check replaces the earlier result.
            Drawable d = DrawableUtil.getDrawable(context, actionType.drawableNormal);
            if (actionType.colorRes > 0) {
                d = DrawableUtil.createColorResDrawable(context, actionType.drawableNormal, actionType.colorRes);
            }
            if (!TextUtils.isEmpty(actionType.colorStr)) {
                d = DrawableUtil.createColorDrawable(context, actionType.drawableNormal, actionType.colorStr);
            }
            ((ImageView) view).setImageDrawable(d);
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ((ImageView) view).setContentDescription(actionType.content > 0 ? context.getResources().getString(actionType.content) : "");

        } else if (actionType.layout > 0) {
            //custom view
            view = LayoutInflater.from(context).inflate(actionType.layout, parent, false);
        }

        if (view != null) {
            view.setOnClickListener(actionType.listener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // Only the left and right slots get an edge margin, converted from dp; for example,
            // space 8 at density 3 gives 24 px. Center entries get none.
            if (actionType.hasMargin) {
                if (actionType.location == TitleBar.LEFT) {
                    layoutParams.leftMargin = DisplayUtil.dp2px(context, actionType.space);
                } else if (actionType.location == TitleBar.RIGHT) {
                    layoutParams.rightMargin = DisplayUtil.dp2px(context, actionType.space);
                }
            }
            // Index -1 (the default) appends. Any other index must fit within the slot's current
            // child count, or LinearLayout throws.
            parent.addView(view, actionType.index, layoutParams);
            actionTypeHashMap.put(actionType.tag, view);
            actionTypesOld.add(actionType);
        }
    }

    /**
     * The listener removes itself as its first step, so each registration yields one width pass.
     */
    private void resize() {
        if (mOnGlobalLayoutListener == null) {
            /**
             * Set proper width for left and right. Don't change width of title_container
             */
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CommonUtils.removeLayoutListener(titleBar.getViewTreeObserver(), this);

                    if (titleBar == null) {
                        return;
                    }

                    View left = titleBar.findViewById(R.id.layout_left);
                    if (left == null) {
                        return;
                    }
                    View right = titleBar.findViewById(R.id.layout_right);
                    if (right == null) {
                        return;
                    }
                    View center = titleBar.findViewById(R.id.layout_center);
                    if (center == null) {
                        return;
                    }

                    ViewGroup.LayoutParams lpl = left.getLayoutParams();
                    ViewGroup.LayoutParams lpc = center.getLayoutParams();
                    ViewGroup.LayoutParams lpr = right.getLayoutParams();

                    // Widths are reset to wrap content and measured with spec 0 (UNSPECIFIED), so
                    // each slot reports the natural width of its content.
                    lpl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lpc.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lpr.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    left.measure(0, 0);
                    center.measure(0, 0);
                    right.measure(0, 0);

                    int wl = left.getMeasuredWidth();
                    int wr = right.getMeasuredWidth();
                    int wc = center.getMeasuredWidth();

                    // Usable width is the screen's short side less 10 dp on each side; for
                    // example, 1080 px at density 3 gives 1080 − 60 = 1020.
                    int widthTotal = DisplayUtil.getScreenShortSide(context) - DisplayUtil.dp2px(context, 10.0F) * 2;

                    // If both sides are empty, each gets a third (340 of 1020). If only one is
                    // empty, both take the larger width, for example 0 and 150 become 150 and 150,
                    // so the center stays centered.
                    if (wl == 0 && wr == 0) {
                        wl = wr = widthTotal / 3;
                    } else if (wl == 0 || wr == 0) {
                        wl = Math.max(wl, wr);
                        wr = Math.max(wl, wr);
                    }

                    // The center gets what the wider side leaves on both edges: 1020 − 2×150 =
                    // 720. When that is negative, the center is sized from the narrower side and
                    // the narrower side gets the remainder after the wider one. With no center
                    // content, the left slot takes everything the right one does not use.
                    if (wc != 0) {
                        wc = widthTotal - Math.max(wl, wr) * 2;
                        if (wc < 0) {
                            wc = widthTotal - Math.min(wl, wr) * 2;
                            if (wl > wr) {
                                wr = widthTotal - wl;
                            } else {
                                wl = widthTotal - wr;
                            }
                        }
                    } else {
                        wl = widthTotal - wr;
                    }

                    // Example: wl 200, wr 100, total 1020. The center becomes 1020 − 200 = 820 and
                    // gets 100 px of left padding, so its content starts where the wider left slot
                    // ends.
                    if (titleFillSpace) {
                        wc = widthTotal - Math.min(wl, wr) * 2;
                        if (wl > wr) {
                            center.setPadding(wl - wr, 0, 0, 0);
                        } else if (wl < wr) {
                            center.setPadding(0, 0, wr - wl, 0);
                        }
                    }

                    lpl.width = wl;
                    lpc.width = wc;
                    lpr.width = wr;

                    // Only RelativeLayout and FrameLayout containers get center and right
                    // positioning; other containers get the widths alone. The left slot needs no
                    // rule because it sits at the start by default.
                    if (titleBar instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams lprc = (RelativeLayout.LayoutParams) lpc;
                        lprc.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        RelativeLayout.LayoutParams lprr = (RelativeLayout.LayoutParams) lpr;
                        lprr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else if (titleBar instanceof FrameLayout) {
                        FrameLayout.LayoutParams lprc = (FrameLayout.LayoutParams) lpc;
                        lprc.gravity = Gravity.CENTER;
                        FrameLayout.LayoutParams lprr = (FrameLayout.LayoutParams) lpr;
                        lprr.gravity = Gravity.RIGHT;
                    }
                    left.setLayoutParams(lpl);
                    right.setLayoutParams(lpr);
                    center.setLayoutParams(lpc);
                }
            };
        }
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Sums the measured widths of non-GONE children, using the layout-param width for a child that
     * has not been measured yet.
     */
    private int getChildsWidth(ViewGroup layout) {
        if (layout == null) {
            return 0;
        }
        int totalWidth = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.GONE)
                continue;
            int tempWidth = layout.getChildAt(i).getMeasuredWidth();
            if (tempWidth == 0) {
                tempWidth = layout.getChildAt(i).getLayoutParams().width;
            }
            totalWidth += tempWidth;
        }
        return totalWidth;
    }

    public void setTitleFillSpace(boolean fillSpace) {
        titleFillSpace = fillSpace;
    }

    /**
     * Unregisters the layout listener if it is still pending; call this when the host view goes
     * away.
     */
    public void release() {
        if (titleBar != null) {
            CommonUtils.removeLayoutListener(titleBar.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
    }

    /**
     * Unknown tags and requests that change nothing return early. Any value other than VISIBLE
     * hides the view with GONE, including INVISIBLE.
     */
    public void setVisibility(String tag, int visible) {
        View view = getActionView(tag);
        if (view == null) {
            return;
        }
        if (visible == View.VISIBLE) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            ActionType targetType = null;
            // Only right-side actions go through the priority check. A tag on the left or
            // centre is shown directly.
            for (ActionType type : actionTypesRight) {
                if (type.tag.equals(tag)) {
                    targetType = type;
                    break;
                }
            }
            if (targetType == null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            Logger2.debug("TitleBar", "检查图标" + targetType.tag + "是否可以显示");
            // If the priority check fails, the view stays hidden.
            if (canAddAction(targetType.priority)) {
                getActionView(tag).setVisibility(View.VISIBLE);
                // Runs the width pass at once for the new set of visible views; this also
                // unregisters the listener if it was still pending.
                mOnGlobalLayoutListener.onGlobalLayout();
            }

        } else {
            if (view.getVisibility() == View.VISIBLE) {
                getActionView(tag).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否可以显示一个指定优先级的Action
     */
    public boolean canAddAction(int priority) {
        return canAddAction(priority, 1);
    }

    /**
     * 判断是否可以显示指定数个Action
     */
    public boolean canAddAction(int priority, int count) {
        //总本显示的Action数
        int totalVisibleAction = 0;
        //优先级比指定优先级大的且可见的Action数
        int higherPriorityVisibleAction = 0;
        for (ActionType actionType : actionTypesRight) {
            if (getActionView(actionType.tag) != null && getActionView(actionType.tag).getVisibility() == View.VISIBLE) {
                totalVisibleAction++;
                if (actionType.priority < priority) {
                    higherPriorityVisibleAction++;
                }
            }
        }

        //如果加入后的总数不超过最大数，可以显示
        if (totalVisibleAction + count <= MAX_ACTIONS) {
            Logger2.debug("TitleBar", "可见图标总数不超过3，可以显示");
            return true;
        }

        //如果加入后的总数大于最大数，且有更高优先级，不能显示
        if (higherPriorityVisibleAction + count > MAX_ACTIONS) {
            Logger2.debug("TitleBar", "有更高优先级的图标，不可显示");
            return false;
        } else {
            Logger2.debug("TitleBar", "隐藏所有低优先级图标，可以显示");
            for (ActionType actionType : actionTypesRight) {
                if (actionType.priority > priority && getActionView(actionType.tag) != null) {
                    getActionView(actionType.tag).setVisibility(View.GONE);
                }
            }
            return true;
        }

    }

    /**
     * Repeating the current theme does nothing; otherwise every built view in all three slots is
     * restyled.
     */
    public void setTheme(int theme) {
        if (mTheme == theme) {
            return;
        }
        setTheme(theme, actionTypesLeft);
        setTheme(theme, actionTypesCenter);
        setTheme(theme, actionTypesRight);
        mTheme = theme;
    }

    private void setTheme(int theme, List<ActionType> actionTypes) {
        for (ActionType actionType : actionTypes) {
            View view = actionTypeHashMap.get(actionType.tag);
            if (view == null) {
                continue;
            }
            // Dark uses drawableNormal and light uses drawableLight when one is set.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(theme == THEME_DARK || actionType.drawableLight <= 0 ? actionType.drawableNormal : actionType.drawableLight);
            }
            // Text turns black for dark and white for light, replacing any color set through
            // colorRes or colorStr; custom layout views are left unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme == THEME_DARK ? Color.BLACK : Color.WHITE);
            }
        }
    }

    /**
     * Mutable description of one title-bar entry, read field by field by TitleBar. The tag is the
     * entry's key; cls, drawableNormal and layout decide in addView what kind of view is built.
     * Fields are read when the view is built, so changes made after create have no effect, except
     * the drawables that setTheme uses.
     */
    public static class ActionType {
        public View.OnClickListener listener;

        public Class cls;
        public String tag;
        public String drawableRes;
        public String colorStr;
        public int fontSize;
        public Typeface typeface;
        public int location;
        public int width;
        public int height;
        public boolean hasMargin;
        public int layout;
        public int drawableNormal;
        public int drawableLight;
        public int colorRes;
        public int content;
        public int priority;//优先级(数值越小越优先显示)
        public int space;// 两个靠近两边的按钮的marginLeft或marginRight

        /**
         * Used only for TextView entries; ImageView descriptions come from content alone.
         */
        private String contentStr;
        /**
         * -1 appends to the slot; any other value is the insertion position passed to
         * LinearLayout.addView.
         */
        private int index;

        public final static String TITLE = "title";
        public final static String BACK = "back";

        /**
         * view action
         *
         * @param location TitleBar.LEFT,TitleBar.RIGHT,TitleBar.CENTER
         * @param layout   View layout
         * @param space    设置按钮的间距
         */
        public ActionType(String tag, int location, int layout, int space) {
            if (TextUtils.isEmpty(tag)) {
                throw new IllegalStateException("ActionType TAG must not be empty");
            }
            this.index = -1;
            this.hasMargin = true;
            this.priority = 0;
            this.space = TitleBar.SPACE;
            this.tag = tag;
            this.location = location;
            this.layout = layout;
            this.space = space;
        }

        /**
         * @param location     TitleBar.LEFT,TitleBar.RIGHT,TitleBar.CENTER
         * @param content      参数为R资源ID
         * @param drawable     参数为R资源ID
         * @param colorResId   参数为R资源ID
         * @param cls          参数为ImageView类型或TextView类型
         * @param priority     优先级(数值越小越优先显示)
         * @param space        设置按钮的间距
         */
        public ActionType(String tag, int location, int content, int drawable, int drawableLight, int colorResId, Class cls, int priority, int space) {
            if (TextUtils.isEmpty(tag)) {
                throw new IllegalStateException("ActionType TAG must not be empty");
            }
            this.index = -1;
            this.hasMargin = true;
            this.space = TitleBar.SPACE;
            this.tag = tag;
            this.location = location;
            this.content = content;
            this.drawableNormal = drawable;
            this.drawableLight = drawableLight;
            this.colorRes = colorResId;
            this.cls = cls;
            this.priority = priority;
            this.space = space;
        }

        public ActionType(String tag, int location, int layout) {
            this(tag, location, layout, SPACE);
        }

        /**
         * Uses priority 0 and the default SPACE, and passes -1 as drawableLight through the
         * chained constructors.
         */
        public ActionType(String tag, int location, int content, int drawable, int colorResId, Class cls) {
            this(tag, location, content, drawable, colorResId, cls, 0);
        }

        public ActionType(String tag, int location, int content, int drawable, int colorResId, Class cls, int priority) {
            this(tag, location, content, drawable, colorResId, cls, priority, TitleBar.SPACE);
        }

        /**
         * 设置默认间距
         */
        public ActionType(String tag, int location, int content, int drawable, int drawableLight, int colorResId, Class cls) {
            this(tag, location, content, drawable, drawableLight, colorResId, cls, 0, TitleBar.SPACE);
        }

        /**
         * drawableLight传-1
         */
        public ActionType(String tag, int location, int content, int drawable, int colorResId, Class cls, int priority, int space) {
            this(tag, location, content, drawable, -1, colorResId, cls, priority, space);
        }

        /**
         * 构造标题view
         */
        public static ActionType TITLE() {
            // Center TextView showing a string resource, with no drawable.
            return new ActionType(TITLE, TitleBar.CENTER, R.string.host_ximalaya, 0, R.color.host_theme_title_bar_text, TextView.class);
        }

        /**
         * 构造返回view
         */
        public static ActionType BACK() {
            // Left ImageView whose light variant setTheme uses under THEME_LIGHT.
            return new ActionType(BACK, TitleBar.LEFT, 0, R.drawable.host_btn_orange_back_selector, R.drawable.host_icon_back_white, 0, ImageView.class);
        }

        /**
         * addAction calls this with its own listener, so a listener set here beforehand is
         * replaced.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public ActionType setContent(int content) {
            this.content = content;
            return this;
        }

        public int getContent() {
            return content;
        }

        public ActionType setContentStr(String contentStr) {
            this.contentStr = contentStr;
            return this;
        }

        public ActionType setDrawable(int drawable) {
            drawableNormal = drawable;
            return this;
        }

        public ActionType setColor(int colorResId) {
            this.colorRes = colorResId;
            return this;
        }

        public ActionType setColorStr(String color) {
            colorStr = color;
            return this;
        }

        public ActionType setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public ActionType setFontStyle(Typeface fontStyle) {
            this.typeface = fontStyle;
            return this;
        }

        public ActionType setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * A value of 0 for either dimension keeps addView's default for it.
         */
        public ActionType setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * False drops the edge margin that addView otherwise applies to left and right entries.
         */
        public ActionType hasMargin(boolean hasMargin) {
            this.hasMargin = hasMargin;
            return this;
        }
    }


}
