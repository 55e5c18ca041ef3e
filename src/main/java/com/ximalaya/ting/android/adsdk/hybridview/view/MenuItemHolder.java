/*
 * Holds the data for one title-bar menu item: its tag, title, icon, style and text color, or a
 * custom view in place of these. It also keeps an optional click listener that onMenuItemClicked
 * calls.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.view.View;

public class MenuItemHolder {
    public String itemTag;
    public CharSequence title;
    public String icon;
    public int style;
    /**
     * Only the view-based constructor sets this; the other constructors leave it null.
     */
    public View _selfView;

    public CrossFadeIcon _crossFadeIcon;

    public MenuItemHolder(String itemTag, CharSequence title, String icon, int style, OnMenuItemClickedListener onMenuItemClickedListener) {
        this.itemTag = itemTag;
        this.title = title;
        this.icon = icon;
        this.style = style;
        this.mOnMenuItemClickedListener = onMenuItemClickedListener;
    }

    /**
     * With this constructor no listener is set, so onMenuItemClicked does nothing until
     * setOnMenuItemClickedListener is called.
     */
    public MenuItemHolder(String itemTag, CharSequence title, String icon, int style) {
        this.itemTag = itemTag;
        this.title = title;
        this.icon = icon;
        this.style = style;
    }

    /**
     * Leaves title, icon and style at their defaults; the given view is stored in _selfView.
     */
    public MenuItemHolder(String itemTag, View view) {
        this.itemTag = itemTag;
        this._selfView = view;
    }

    private OnMenuItemClickedListener mOnMenuItemClickedListener;

    public OnMenuItemClickedListener getOnMenuItemClickedListener() {
        return mOnMenuItemClickedListener;
    }

    public void setOnMenuItemClickedListener(OnMenuItemClickedListener onMenuItemClickedListener) {
        this.mOnMenuItemClickedListener = onMenuItemClickedListener;
    }

    public void replaceIcon(String newicon) {
        this.icon = newicon;
    }

    public void onMenuItemClicked() {
        // A click with no listener is ignored.
        if (mOnMenuItemClickedListener != null) {
            mOnMenuItemClickedListener.onClicked();
        }
    }

    /**
     * -1 is the default for an item whose color was never set.
     */
    public int textColor = -1;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public interface OnMenuItemClickedListener {
        void onClicked();
    }
}
