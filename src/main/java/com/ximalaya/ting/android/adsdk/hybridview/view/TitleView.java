package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.view.View;

/**
 * Title bar of a hybrid page: title, load progress, close button and menu items.
 */
public interface TitleView {
    void setTitle(String title);

    View getView();

    void setLoadingProgress(int progress);

    void setTitleState(int visibility);

    void setProgressBarState(int visibility);

    void reset();

    void addMenuItem(MenuItemHolder menuItemHolder);

    MenuItemHolder getMenuItem(String itemTag);

    void setCloseState(int visibility);

    void removeMenuItem(String itemTag);

    void setOnBackListener(OnBackListener onBackListener);

    void clearMenuItems();

    interface OnBackListener {
        /**
         * @return true when the back press was handled
         */
        boolean onBack();
    }
}
