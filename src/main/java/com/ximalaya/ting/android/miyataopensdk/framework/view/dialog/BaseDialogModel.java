/*
 * Describes one entry in a bottom dialog list: an icon resource, a title, alternatives for the
 * checked state, an optional tint color, an extra payload, a Runnable and display flags. Fields
 * are public and are set through the constructors or the chained setters, which return this so
 * calls can be strung together, e.g. new BaseDialogModel(icon, "Share",
 * 0).setShowArrow(true).setTextColor(color).
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.dialog;

@SuppressWarnings("all")
public class BaseDialogModel {

    public int resId;
    public int color;
    public String title;
    public int position;
    public Object extra;
    public int checkedResId;
    /**
     * Defaults to an empty string, which the adapter treats as no title, so it leaves the row's
     * text unchanged.
     */
    public String checkedTitle = "";
    public boolean checked;
    /**
     * Only the constructors that take a color set this to true; the adapter then tints the icon
     * with that color.
     */
    public boolean hasColorFilter = false;
    public static final int INVALID_COLOR = 1;//有效值为 0xffRRGGBB 因此取1为非法值
    public int textColor=INVALID_COLOR; //用于设置Item的字体颜色。
    public Runnable runnable;
    public boolean showArrow; //是否显示箭头
    public boolean isDashDivider; //是否是虚线

    public BaseDialogModel() {
    }

    public BaseDialogModel(int resId, int color, String title, int position, Object extra) {
        this.resId = resId;
        this.color = color;
        hasColorFilter = true;
        this.title = title;
        this.extra = extra;
        this.position = position;

    }

    public BaseDialogModel(int resId, int color, String title, int position) {
        // The extra payload defaults to an empty string rather than null.
        this(resId, color, title, position, "");
    }

    /**
     * This constructor and the ones below leave hasColorFilter false, so the icon is shown
     * untinted.
     */
    public BaseDialogModel(int resId, String title, int position) {
        this.resId = resId;
        this.title = title;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra, Runnable runnable) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.runnable = runnable;
    }

    public BaseDialogModel setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public BaseDialogModel setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BaseDialogModel setDashDivider(boolean dashDivider) {
        isDashDivider = dashDivider;
        return this;
    }
}
